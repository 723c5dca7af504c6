package com.soldanex.facesdk.core.entity;

public class IdCardEntity {
}
