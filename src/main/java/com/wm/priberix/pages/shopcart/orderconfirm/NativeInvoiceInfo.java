/*
 * Holds invoice details with value equality. Its fields are public and filled by callers, and no
 * method here changes them. `equals` and `hashCode` both cover every field, the two deprecated
 * ones included, so two instances are equal only when every field matches and equal instances
 * always hash alike.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import com.priberix.android.INoConfuse;

public class NativeInvoiceInfo implements INoConfuse {

    /** 发票联系电话 */
    public String contactNumber;

    /** 发票选项 */
    public String invoiceFlag;

    /** 发票抬头 */
    public String invoiceTitle;

    /** 单位名称 */
    public String invoiceTitleCompany;

    /** 发票类容 */
    public String invoiceContent;

    /** 发票内容Code */
    public String invoiceCotentCode;

    /** 发票类型 */
    public String invoiceType;

    /** 发票类型 文本 */
    public String invoiceTypeStr;

    /** 发票邮寄地址 */
    public String invoiceAddress;

    /** 邮寄地址 */
    @Deprecated
    public String invoicePostAddress;

    /** 发票配送方式 */
    @Deprecated
    public String invoiceShipmentType;

    /** 税号 */
    public String taxpayerIdentifyNumber;

    /** 发票开票性质（单据性质） */
    public int invoiceNature;

   /** 地址与电话 */
    public String addressAndPhone;

   /** 开户银行 */
    public String bank;

   /** 银行账号 */
    public String bankAccount;

    /**
     * Has no description; it is compared in `equals` and seeds `hashCode`, so a difference in this
     * flag alone makes two otherwise identical objects unequal.
     */
    public boolean isSwithOn;

    /** 收件人 */
    public String recipient;

    /** 快递邮箱 */
    public String email;

    /**
     * Compares field by field and returns false at the first difference found.
     */
    @Override
    public boolean equals(Object o) {
        // Identity is a quick match before any field is read.
        if (this == o) return true;
        // `getClass` rather than `instanceof` means a subclass instance never equals an instance
        // of this class, which keeps `equals` symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        NativeInvoiceInfo that = (NativeInvoiceInfo) o;

        // The two primitive fields are compared first, with plain `!=`.
        if (isSwithOn != that.isSwithOn) return false;
        if (invoiceNature != that.invoiceNature) return false;

        // Each string check treats two nulls as equal and null against any value as different; for
        // example null against "A" is unequal.
        if (!(invoiceFlag == null ? that.invoiceFlag == null : invoiceFlag.equals(that.invoiceFlag)))
            return false;
        if (!(invoiceTitle == null ? that.invoiceTitle == null : invoiceTitle.equals(that.invoiceTitle)))
            return false;
        if (!(invoiceTitleCompany == null ? that.invoiceTitleCompany == null : invoiceTitleCompany.equals(that.invoiceTitleCompany)))
            return false;
        if (!(invoiceContent == null ? that.invoiceContent == null : invoiceContent.equals(that.invoiceContent)))
            return false;
        if (! (invoiceCotentCode == null ? that.invoiceCotentCode == null : invoiceCotentCode.equals(that.invoiceCotentCode)))
            return false;
        if (!(invoiceType == null ? that.invoiceType == null : invoiceType.equals(that.invoiceType)))
            return false;
        if (!(invoiceTypeStr == null ? that.invoiceTypeStr == null : invoiceTypeStr.equals(that.invoiceTypeStr)))
            return false;
        if (!(invoiceAddress == null ? that.invoiceAddress == null : invoiceAddress.equals(that.invoiceAddress)))
            return false;

        // The deprecated fields still take part, so a difference only in them makes the objects
        // unequal.
        if (!(invoicePostAddress == null ? that.invoicePostAddress == null : invoicePostAddress.equals(that.invoicePostAddress)))
            return false;
        if(!(invoiceShipmentType == null ? that.invoiceShipmentType == null : invoiceShipmentType.equals(that.invoiceShipmentType)))
            return false;

        if (!(taxpayerIdentifyNumber == null ? that.taxpayerIdentifyNumber == null : taxpayerIdentifyNumber.equals(that.taxpayerIdentifyNumber)))
            return false;
        if (!(addressAndPhone == null ? that.addressAndPhone == null : addressAndPhone.equals(that.addressAndPhone)))
            return false;
        if (!(bank == null ? that.bank == null: bank.equals(that.bank)))
            return false;
        if (!(bankAccount == null ? that.bankAccount == null: bankAccount.equals(that.bankAccount)))
            return false;

        if (!(recipient == null ? that.recipient == null : recipient.equals(that.recipient))) return false;
        if (!(contactNumber == null ? that.contactNumber == null : contactNumber.equals(that.contactNumber))) return false;
        // The last comparison is returned directly, so reaching it means every other field
        // matched.
        return email == null ? that.email == null : email.equals(that.email);

    }

    @Override
    public int hashCode() {
        // The seed is 1 or 0 from `isSwithOn`; each following line multiplies by 31 and adds one
        // field's hash, null counting as 0. For example, with `isSwithOn` true and `invoiceFlag`
        // "a" (hash 97), the result is 31 × 1 + 97 = 128 before the next field. Int overflow wraps
        // silently, and reordering these lines changes the hash values.
        int result = isSwithOn ? 1 : 0;
        result = 31 * result + (invoiceFlag == null?0:invoiceFlag.hashCode());
        result = 31 * result + (invoiceTitle == null ? 0: invoiceTitle.hashCode());
        result = 31 * result + (invoiceTitleCompany == null ? 0: invoiceTitleCompany.hashCode());
        result = 31 * result + (invoiceContent == null ? 0: invoiceContent.hashCode());
        result = 31 * result + (invoiceCotentCode == null ? 0: invoiceCotentCode.hashCode());
        result = 31 * result + (invoiceType == null ? 0: invoiceType.hashCode());
        result = 31 * result + (invoiceTypeStr == null ? 0: invoiceTypeStr.hashCode());
        result = 31 * result + (invoiceAddress == null ? 0: invoiceAddress.hashCode());

        result = 31 * result + (invoicePostAddress == null ? 0: invoicePostAddress.hashCode());
        result = 31 * result + (invoiceShipmentType == null ? 0: invoiceShipmentType.hashCode());

        result = 31 * result + (taxpayerIdentifyNumber == null ? 0: taxpayerIdentifyNumber.hashCode());
        // `invoiceNature` is added as its own int value.
        result = 31 * result + invoiceNature;
        result = 31 * result + (addressAndPhone == null ? 0 : addressAndPhone.hashCode());
        result = 31 * result + (bank == null ? 0: bank.hashCode());
        result = 31 * result + (bankAccount == null ? 0: bankAccount.hashCode());

        result = 31 * result + (recipient == null ? 0: recipient.hashCode());
        result = 31 * result + (contactNumber == null ? 0: contactNumber.hashCode());
        result = 31 * result + (email == null ? 0: email.hashCode());
        return result;
    }
}
