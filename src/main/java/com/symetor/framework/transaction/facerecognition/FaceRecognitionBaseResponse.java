package com.symetor.framework.transaction.facerecognition;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * Base of the face-recognition replies: they come through the security server's transaction route,
 * with the code and message in plain fields and the business payload encrypted in Ret_Enc_Inf
 * (getResultEncodeInfo()).
 */
public class FaceRecognitionBaseResponse extends SecurityServerTxRouteResponse {
}
