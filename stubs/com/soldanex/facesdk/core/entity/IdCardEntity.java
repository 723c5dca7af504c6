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

    public void setAddress(String address) { this.address = address; }

    public void setIdCardNum(String idCardNum) { this.idCardNum = idCardNum; }

    public void setIssuedBy(String issuedBy) { this.issuedBy = issuedBy; }

    public void setName(String name) { this.name = name; }

    public void setNationality(String nationality) { this.nationality = nationality; }

    public void setPublishDate(String publishDate) { this.publishDate = publishDate; }

    public void setSex(String sex) { this.sex = sex; }

    public void setValidDate(String validDate) { this.validDate = validDate; }
}
