/*
 * Signs a caller's string through the SignatureClient that SecurityCore provides, putting the text
 * into a SecurityRequest under the "input" key. Both signing calls lock on SecruityInfo.class, the
 * same monitor SecruityInfo uses, so signing and info queries made through these two classes run
 * one at a time.
 */
package com.netease.mobilesecurity.interfacejni;

import android.content.Context;

import com.netease.mobilesecurity.SecException;
import com.netease.mobilesecurity.c.SecurityCore;
import com.netease.mobilesecurity.c.SecurityRequest;
import com.netease.mobilesecurity.c.g.SignatureClient;

import java.util.HashMap;
import java.util.Map;

public class SecretTransfer {
    SecurityCore	secCore 	= null;
    SignatureClient transfer	= null;
    Context context;
    
    public SecretTransfer(Context context) {
    	this.context = context;
    	secCore = SecurityCore.getInstance(context);
    	if (secCore != null)
    		transfer = secCore.getSignatureClient();
    }
    
    /**
     * A null input throws code 102 before the try block. Any exception inside the try, the
     * missing-client case included, reaches the caller as code 699.
     */
    public String getSignedHash(String input) throws SecException {
    	if (input == null)
    		throw new SecException(102);
		try {
			if (transfer == null)	throw new SecException(650);
			
  	    	SecurityRequest req 	= new SecurityRequest();
			Map<String, String> map	= new HashMap<String, String>();
			map.put("input", input);
			req.params 				= map;
			req.type 				= 10;
			synchronized(SecruityInfo.class) {
				return transfer.sign(req);
			}
		} catch (Exception e) {
			throw new SecException(699);
		}  
    }
    
    public String getSignedJson(String input) throws SecException {
    	if (input == null)
    		throw new SecException(102);
		try {
			if (transfer == null)	throw new SecException(650);
			
  	    	SecurityRequest req 	= new SecurityRequest();
			Map<String, String> map	= new HashMap<String, String>();
			map.put("input", input);
			req.params 				= map;
			// This builds the same request as getSignedHash, except that the type is 11 and a code
			// of 104 is added.
			req.type 				= 11;
			req.code				= 104;
			synchronized(SecruityInfo.class) {
				return transfer.sign(req);
			}
		} catch (Exception e) {
			throw new SecException(699);
		}  
    }

}
