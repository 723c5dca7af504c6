/*
 * Parses a URL string into a UrlInfo holding protocol, page name, path, plain parameters and
 * "@"-prefixed framework parameters, then rebuilds a normalized url. decodeUrl splits the text
 * into path and parameter parts and hands each parameter string to decodeParams, which unescapes
 * the pairs through UrlEncoder. For http URLs with a "#", parameters after the first ":" past the
 * hash are merged ahead of any query parameters.
 */
package com.priberix.appframework.navigator;

import android.text.TextUtils;

import com.priberix.appframework.base.StringUtils;
import com.priberix.gacommon.base.UrlInfo;

import java.util.Map;

public class UrlDecoder {

	public static UrlInfo decodeUrl(String url) {

		UrlInfo result = null;

		String params = null;

		if (!TextUtils.isEmpty(url)) {
			result = new UrlInfo();
			url = url.trim();
			// Hash parameters are recognised only for URLs starting with "http"; elsewhere a "#"
			// stays in the path or query.
			int hashIndex = url.startsWith("http")?url.indexOf("#"):-1;
			int questionIndex;
			if (hashIndex > -1) {

				//## 前置参数
				String urlAfterHash = url.substring(hashIndex + 1);
				String urlPreHash = url.substring(0, hashIndex);
				//处理hash 参数有带://的情况
				urlAfterHash = urlAfterHash.replace("://", "^//");
				int paramFirstIndex = urlAfterHash.indexOf(":");

                questionIndex = urlPreHash.indexOf("?");

				if (paramFirstIndex > -1 || questionIndex > -1) {
					
									
					String preHashParamString = null;
					String preUrl = url;
					
					if (paramFirstIndex > -1) {
						preHashParamString = urlAfterHash.substring(paramFirstIndex + 1);
						preHashParamString = preHashParamString.replace("^//","://");
						int preHashParamIndex = url.indexOf(preHashParamString);
						if (preHashParamIndex > 1) {
							preUrl = url.substring(0, preHashParamIndex - 1);
						}
					}

					if (questionIndex > -1) {
						params = url.substring(questionIndex + 1, hashIndex);
					}

					// 合并两个参数
					if (!TextUtils.isEmpty(preHashParamString)) {
						if (!TextUtils.isEmpty(params)) {
							params = preHashParamString + "&" + params;
						} else {
							params = preHashParamString;
						}
					}					
					
					UrlInfo decoded = decodeParams(params);
					if (decoded != null) {
						result = decoded;
					}
					result.urlPath = preUrl;
					// 之后只使用hash后的参数
					params = preHashParamString;
					
				} else {
					result.urlPath = url;
				}

			} else {

				questionIndex = url.indexOf("?");
				if (questionIndex > -1) {
					params = url.substring(questionIndex + 1);
					UrlInfo decoded = decodeParams(params);
					if (decoded != null) {
						result = decoded;
					}
					result.urlPath = url.substring(0, questionIndex);
				} else {
					result.urlPath = url;
				}
			}

			result.urlOrigin = url;

			int startIndex = url.indexOf("://");

			if (startIndex > -1) {

				result.protocol = url.substring(0, startIndex);

				String pageName = url.substring(startIndex + 3);
				if (hashIndex > -1) {

					if (!TextUtils.isEmpty(params)) {
						// For the example above this yields "h/p?a=1#f:".
						pageName = pageName.substring(0,pageName.indexOf(params));
					}

				} else if (questionIndex > -1) {
					pageName = pageName.substring(0, pageName.indexOf("?"));
				}
				result.pageName = pageName;
			}

			StringBuilder buff = new StringBuilder();
			buff.append(result.urlPath);
			
			// Framework parameters sit in frameworkParams, so they are left out of the rebuilt
			// url.
			UrlInfo paramUrlInfo = decodeParams(params);
			if(paramUrlInfo != null && paramUrlInfo.params != null &&  paramUrlInfo.params.size()>0){
				//重新组合url的顺序！！
				if (hashIndex > -1) {
					buff.append(":");
				}else{
					buff.append("?");
				}

				boolean isFirst = true;
				for(Map.Entry<String, String> entry : paramUrlInfo.params.entrySet()){
					
					String k = null;
					String v = null;
					
					if(isFirst){
						isFirst = false;
						
					}else{
						buff.append("&");
					}
					k = entry.getKey();
					v = entry.getValue();
                    buff.append(UrlEncoder.escape(k));
					if(v != null ){
						buff.append("=").append(UrlEncoder.escape(v));
					}
				}
			}
			result.url = buff.toString();
		}
		return result;
	}
	
	public static UrlInfo decodeParams(String params){

		UrlInfo urlInfo = null;
		
		if(!StringUtils.isEmpty(params)){
			params = params.trim();
			urlInfo = new UrlInfo();
            urlInfo.urlOrigin = params;
			urlInfo.url = params;
			String[] pairs = params.split("&");
			for(String pair : pairs){
				if(pair.indexOf("=") > -1){
					
					// Marks the first "=" so the split keeps later "=" signs in the value: "a=b=c"
					// gives key "a" and value "b=c". "a=" gives a null value because split drops
					// the trailing empty part.
					pair = pair.replaceFirst("=", "!=");
					String[] tmp = pair.split("!=");
					
					if(tmp.length >= 1){
						String k = UrlEncoder.unescape(tmp[0]);
						String v = null;
						if(tmp.length > 1){

                            v = UrlEncoder.unescape(tmp[1]);
						}
						
						// A leading "@" sends the pair, without that prefix, into frameworkParams.
						if(k.indexOf("@") == 0){
							urlInfo.frameworkParams.put(k.substring(1), v);
						}else{
							urlInfo.params.put(k, v);
						}
					}
					
				}else{
					String k = UrlEncoder.unescape(pair);
					urlInfo.params.put(k, null);
				}
			}
		}
		return urlInfo;
	}

}
