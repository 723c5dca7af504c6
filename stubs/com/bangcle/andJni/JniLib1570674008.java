package com.bangcle.andJni;

public class JniLib1570674008 {
}
