/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.entity;

public class LiveDetectEntity {
    private String threshold;
    private String verifyCount;
    private String verifyFailCount;
    private boolean verifyResult;
    private String message;
    private String liveScore;
    private String imageBest;
    private String ref1Confidence;
    private String ref1Thresholds;
    private boolean ref1VerifyResult;
    private boolean liveResult;
    private String liveThreshold;
    private String faceScore;

    public void setThreshold(String threshold) { this.threshold = threshold; }

    public void setVerifyCount(String verifyCount) { this.verifyCount = verifyCount; }

    public void setVerifyFailCount(String verifyFailCount) { this.verifyFailCount = verifyFailCount; }

    public boolean isVerifyResult() { return verifyResult; }

    public void setVerifyResult(boolean verifyResult) { this.verifyResult = verifyResult; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public void setLiveScore(String liveScore) { this.liveScore = liveScore; }

    public void setImageBest(String imageBest) { this.imageBest = imageBest; }

    public void setRef1Confidence(String ref1Confidence) { this.ref1Confidence = ref1Confidence; }

    public void setRef1Thresholds(String ref1Thresholds) { this.ref1Thresholds = ref1Thresholds; }

    public void setRef1VerifyResult(boolean ref1VerifyResult) { this.ref1VerifyResult = ref1VerifyResult; }

    public void setLiveResult(boolean liveResult) { this.liveResult = liveResult; }

    public void setLiveThreshold(String liveThreshold) { this.liveThreshold = liveThreshold; }

    public void setFaceScore(String faceScore) { this.faceScore = faceScore; }
}
