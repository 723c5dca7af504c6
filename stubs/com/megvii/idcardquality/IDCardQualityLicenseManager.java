package com.megvii.idcardquality;

public class IDCardQualityLicenseManager {
}
