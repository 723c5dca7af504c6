/*
 * Unwraps a face-model verification reply that arrives as nested layers: the base class parses the
 * outer level, its encoded result field is decrypted, and the decrypted text is read in turn as
 * the second, third and fourth levels. Each inner level is JSON text carried in a string field of
 * the level above: MEDM_AU_SET holds the third level, and its RESULT holds the fourth. The pass
 * flag and the fourth-level details are copied onto the outer object. A missing or empty level
 * stops the unwrapping and leaves the deeper fields unset.
 */
package com.symetor.framework.transaction.facerecognition;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.safe.EbsSafeManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class SsrFaceModelVerifyResponse extends FaceRecognitionBaseResponse {

    /**
     * Filled by Gson from the decrypted text; field names double as JSON keys, so renaming a field
     * breaks the mapping.
     */
    public static class SecondLevelResponse {
        // 是否通过(第二层)
        private String Rslt_Ret_Inf;
        // 模型认证结果集合(第二层)
        private String MEDM_AU_SET;

        public String getAuthResult() {
            return Rslt_Ret_Inf;
        }

        /**
         * Returns the third level as raw JSON text, which parseResult parses again.
         */
        public String getThirdLevelResponse() {
            return MEDM_AU_SET;
        }
    }

    /**
     * Its RESULT field holds the fourth level as JSON text.
     */
    public static class ThirdLevelResponse {
        private String RESULT;

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }
    }

    /**
     * Innermost level; as with the other levels, field names must match the JSON keys exactly.
     */
    public static class FourthLevelResponse {
        private static final String TAG = FourthLevelResponse.class.getSimpleName();
        /** 证件类型 **/
        private String CrdTp_Cd;
        /** 证件号码 **/
        private String Crdt_No;
        /** 目标用户的客户号 **/
        private String Cst_ID;
        /** 用户姓名 **/
        private String Cst_Nm;
        /** 得分 **/
        private String Rslt_Ret_Inf1;
        /** 人脸识别返回的识别结果 **/
        private String Enc_Rslt_Info;

        private String Rmrk_1_Rcrd_Cntnt;

        private String base64_Ecrp_Txn_Inf;//加密的交易信息验签原文
        private String base64_ECD_Txn_Inf;//明文的交易信息验签原文

        public String getAuthEncodeResult() {
            return getEnc_Rslt_Info();
        }

        /**
         * Null gives 0, and text that is not a number is logged and also gives 0, e.g. "87.5"
         * gives 87.5 while "abc" gives 0.
         */
        public double getAuthScore() {
            double score = 0;
            try {
                score = getRslt_Ret_Inf1() == null ? 0 : Double.valueOf(getRslt_Ret_Inf1());
            } catch (NumberFormatException e) {
                MbsLogManager.logE(e.getMessage());
            }
            return score;
        }

        public String getAuthScoreStr() {
            return getRslt_Ret_Inf1();
        }

        public String getBase64_ECD_Txn_Inf() {
            return base64_ECD_Txn_Inf;
        }

        public String getBase64_Ecrp_Txn_Inf() {
            return base64_Ecrp_Txn_Inf;
        }

        public String getCrdTp_Cd() {
            return CrdTp_Cd;
        }

        public String getCrdt_No() {
            return Crdt_No;
        }

        public String getCst_ID() {
            return Cst_ID;
        }

        public String getCst_Nm() {
            return Cst_Nm;
        }

        public String getEnc_Rslt_Info() {
            return Enc_Rslt_Info;
        }

        public String getRmrk_1_Rcrd_Cntnt() {
            return Rmrk_1_Rcrd_Cntnt;
        }

        public String getRslt_Ret_Inf1() {
            return Rslt_Ret_Inf1;
        }

        public void setBase64_ECD_Txn_Inf(String base64_ECD_Txn_Inf) {
            this.base64_ECD_Txn_Inf = base64_ECD_Txn_Inf;
        }

        public void setBase64_Ecrp_Txn_Inf(String base64_Ecrp_Txn_Inf) {
            this.base64_Ecrp_Txn_Inf = base64_Ecrp_Txn_Inf;
        }

        public void setCrdTp_Cd(String crdTp_Cd) {
            CrdTp_Cd = crdTp_Cd;
        }

        public void setCrdt_No(String crdt_No) {
            Crdt_No = crdt_No;
        }

        public void setCst_ID(String cst_ID) {
            Cst_ID = cst_ID;
        }

        public void setCst_Nm(String cst_Nm) {
            Cst_Nm = cst_Nm;
        }

        public void setEnc_Rslt_Info(String enc_Rslt_Info) {
            Enc_Rslt_Info = enc_Rslt_Info;
        }

        public void setRmrk_1_Rcrd_Cntnt(String rmrk_1_Rcrd_Cntnt) {
            Rmrk_1_Rcrd_Cntnt = rmrk_1_Rcrd_Cntnt;
        }

        public void setRslt_Ret_Inf1(String rslt_Ret_Inf1) {
            Rslt_Ret_Inf1 = rslt_Ret_Inf1;
        }
    }

    /**
     * Set only when all four levels unwrap; otherwise it stays null.
     */
    private FourthLevelResponse fourthLevelResponse;

    private String Rslt_Ret_Inf;

    public FourthLevelResponse getAuthDetailInfo() {
        return fourthLevelResponse;
    }

    /**
     * Only the exact text "true" counts as passed; "TRUE", "1" or an unset field give false.
     */
    public boolean getAuthResult() {
        return "true".equals(Rslt_Ret_Inf);
    }

    public String getAuthResultStr() {
        return Rslt_Ret_Inf;
    }

    @Override
    public Object parseResult(String mbsResult) {
        // The base class builds the outer-level object; a result of any other type is returned
        // untouched.
        Object object = super.parseResult(mbsResult);
        if (object instanceof SsrFaceModelVerifyResponse) {
            SsrFaceModelVerifyResponse faceModelVerifyResponse = (SsrFaceModelVerifyResponse) object;
            String decryptResult = EbsSafeManager.getDecryptString(
                    faceModelVerifyResponse.getResultEncodeInfo());
            // 对第一层解密失败直接返回第一层对象
            if (decryptResult == null) {
                return object;
            }
            MbsLogManager.logI("返回内层报文解密成功.");
            Gson gsonSecondLevel = new Gson();
            SsrFaceModelVerifyResponse.SecondLevelResponse secondLevelResponse =
                    NBSGsonInstrumentation.fromJson(gsonSecondLevel,
                            decryptResult, SsrFaceModelVerifyResponse.SecondLevelResponse.class);

            // Both the pass flag and the third-level text must be non-empty, otherwise nothing is
            // copied, not even the pass flag.
            if (secondLevelResponse != null && !TextUtils.isEmpty(secondLevelResponse.getAuthResult())
                    && !TextUtils.isEmpty(secondLevelResponse.getThirdLevelResponse())) {

                // Copied before the third level is read, so the pass flag survives even when the
                // deeper levels are missing.
                faceModelVerifyResponse.setRslt_Ret_Inf(secondLevelResponse.getAuthResult());

                String thirdStr = secondLevelResponse.getThirdLevelResponse();

                Gson gsonThirdLevel = new Gson();
                SsrFaceModelVerifyResponse.ThirdLevelResponse thirdLevelResponse =
                        NBSGsonInstrumentation.fromJson(gsonThirdLevel,
                                thirdStr, SsrFaceModelVerifyResponse.ThirdLevelResponse.class);

                // An empty RESULT leaves the detail object null while the pass flag is already
                // set.
                if (thirdLevelResponse != null && !TextUtils.isEmpty(thirdLevelResponse.getRESULT())) {
                    String fourthStr = thirdLevelResponse.getRESULT();

                    Gson gsonFourthResponse = new Gson();
                    SsrFaceModelVerifyResponse.FourthLevelResponse FourthLevelResponse =
                            NBSGsonInstrumentation
                                    .fromJson(gsonFourthResponse, fourthStr,
                                            SsrFaceModelVerifyResponse.FourthLevelResponse.class);
                    // Stored on the object built by the base class, which is what the caller
                    // receives.
                    faceModelVerifyResponse.setFourthLevelResponse(FourthLevelResponse);
                }
            }
        }
        return object;
    }

    public void setFourthLevelResponse(FourthLevelResponse fourthLevelResponse) {
        this.fourthLevelResponse = fourthLevelResponse;
    }

    public void setRslt_Ret_Inf(String rslt_Ret_Inf) {
        Rslt_Ret_Inf = rslt_Ret_Inf;
    }
}
