/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.entity;

public class IdCardEntity {
    private String address;
    private String idCardNum;
    private String issuedBy;
    private String name;
    private String nationality;
    private String publishDate;
    private String sex;
    private String validDate;

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getIdCardNum() { return idCardNum; }

    public void setIdCardNum(String idCardNum) { this.idCardNum = idCardNum; }

    public String getIssuedBy() { return issuedBy; }

    public void setIssuedBy(String issuedBy) { this.issuedBy = issuedBy; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getNationality() { return nationality; }

    public void setNationality(String nationality) { this.nationality = nationality; }

    public String getPublishDate() { return publishDate; }

    public void setPublishDate(String publishDate) { this.publishDate = publishDate; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public String getValidDate() { return validDate; }

    public void setValidDate(String validDate) { this.validDate = validDate; }
}
