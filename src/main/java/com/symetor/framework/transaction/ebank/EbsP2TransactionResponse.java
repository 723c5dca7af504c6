/*
 * Checks a net-bank reply before typed parsing. It rejects non-200 codes, logs the body and fails
 * when a JSON body lacks SUCCESS true. Bodies that are not JSON pass through unchanged, and the
 * body and raw stream then go to parseResult.
 */
package com.symetor.framework.transaction.ebank;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.GenericResponse;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.util.CcbLogger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class EbsP2TransactionResponse extends GenericResponse {
    private static final String TAG = EbsP2Request.class.getSimpleName();
    @Override
    @SneakyThrows
    public Object parseNormal(MbsResult result) {
        // 响应结果
        if (result.getResponseCode() != 200) {
            throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95000咨询客服。");
        }
        final String strContent = result.getStrContent();
      MbsLogManager.logI("response =[" + strContent + "]");

        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
			
			@Override
			public void run() {
			}
		});

      // 如果返回的是JSON对象, 则需进行尝试解析, 包括成功失败情况
      try {
          // A body that is not JSON throws JSONException, which the handler below ignores so the
          // plain body still reaches parseResult.
          JSONObject response = NBSJSONObjectInstrumentation.init(strContent);
          if (!response.optBoolean("SUCCESS", false)) {
              String errCode = response.optString("ERRORCODE"); 
              String errMsg = String.format("%s%n%s", errCode, response.optString("ERRORMSG"));
              throw new TransactionException(errCode, errMsg, null);
          }
      } catch (JSONException e) {
          // JSON解析不成功,忽略该解析错误
      } catch (TransactionException e) {
          // Rethrown unchanged so the server's error code survives the catch-all below.
          throw e;
      } catch (Throwable e) {
          CcbLogger.error(TAG, "Failed to parse NetBankResponse", e); //$NON-NLS-1$
          throw new TransactionException("服务响应非法！");
      }

      try {
          // 交易成功,尝试解析结果
          return parseResult(strContent, result.getOrgInputStream());
      } catch (Throwable e) {
          // Any parseResult failure becomes one message: mTxcode "A1" gives "交易A1无法创建Response对象",
          // while null or empty leaves the code out.
          String tip = !TextUtils.isEmpty(mTxcode) ? mTxcode : ""; //$NON-NLS-1$
          tip = String.format("交易%s无法创建Response对象", tip); //$NON-NLS-1$
          throw new TransactionException(tip);
      }
    }

}
