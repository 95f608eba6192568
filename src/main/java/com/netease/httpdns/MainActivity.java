/*
 * An Android test screen whose buttons send DNS lookups down several paths and log what comes
 * back. onCreate inflates the layout, findView binds the widgets and setListener routes every
 * click to onClick; they must run in that order because setListener dereferences the fields
 * findView fills. Button 2 initialises the HttpDNSProxy singleton with this activity, while
 * buttons 3, 5, 6 and 7 send JSON queries built by createJson to that singleton from background
 * threads. The queries go once per domain (exec), in a one-minute loop (exec1) or as twenty
 * concurrent copies (exec2). Results return through HttpDnsCallBack and are logged, and only the
 * button-3 path also writes them to textview1.
 */
package com.netease.httpdns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.httpdns.dnsjava.DnsJava;
import com.netease.httpdns.net.NetHttpdnsResquest;
import com.netease.httpdns.net.NetProxy;
import com.netease.httpdns.net.NetRequest;
import com.netease.httpdns.utils.LogUtil;
import com.netease.xy2cbg.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener object serves all seven buttons, and onClick tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * Every log call in this class uses this tag, including those made from worker threads.
	 */
	private static final String TAG = "HttpDNS";
	
	/**
	 * btn1 and btn4 are made INVISIBLE in setListener, although they still get the click listener.
	 */
	private Button btn1, btn2, btn3,btn4, btn5, btn6, btn7;
	/**
	 * Written only by the button-3 result callback, and always through runOnUiThread.
	 */
	private TextView textview1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findView, because findViewById only searches the inflated layout;
		// without it every field would be null and setListener would fail with a
		// NullPointerException.
		setContentView(R.layout.activity_httpdns_main);
		
		findView();
		setListener();
	}

	/**
	 * Each lookup is cast to its widget type, and an id missing from the layout leaves that field
	 * null.
	 */
	private void findView() {
		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		btn3 = (Button) findViewById(R.id.button3);
		btn4 = (Button) findViewById(R.id.button4);
		btn5 = (Button) findViewById(R.id.button5);
		btn6 = (Button) findViewById(R.id.button6);
		btn7 = (Button) findViewById(R.id.button7);
		textview1 = (TextView) findViewById(R.id.textview1);
	}
	
	private void setListener() {
		btn1.setOnClickListener(this);
		// The listener is kept but the view is hidden, so this branch of onClick sits behind a
		// view the user cannot see.
		btn1.setVisibility(View.INVISIBLE);
		
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		
		btn4.setOnClickListener(this);
		btn4.setVisibility(View.INVISIBLE);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each case starts its own background work and returns at once, so the main thread is
		// never blocked by a lookup.
		switch (v.getId()) {
		case R.id.button1:
		    LogUtil.i(TAG, "MainActivity [onClick] btn1");
		    // Android rejects network I/O on the main thread, so the request is built and sent on
		    // a new thread.
		    new Thread(new Runnable(){
                @Override
                public void run() {

                    // These two headers go to the request constructor as a map of name to value.
                    HashMap<String, Object> reqHeaders = new HashMap<>();
                    reqHeaders.put("AUTH-TOKEN", "YOUR_AUTH_TOKEN");
                    reqHeaders.put("AUTH-PROJECT", "YOUR_PROJECT");

                    // The URL is an IP literal, so the host to resolve is not in the URL; it is
                    // carried in the params set below.
                    NetRequest request = new NetHttpdnsResquest("https://203.0.113.10/v2/", "", "GET", reqHeaders, null);

                    Map<String, Object> param = new HashMap<>();
                    param.put("domain", "www.baidu.com");
                    // The params are attached before sendRequest so that the single "domain" entry
                    // travels with this request.
                    request.setmParams(param);
                    NetProxy.getInstance().sendRequest(request);
                }

		    }).start();
			break;
			
		case R.id.button2:
		    // Runs on the main thread and passes the activity itself as the context.
		    HttpDNSProxy.getInstance().init(this);
		    break;
			
		case R.id.button3:
            LogUtil.i(TAG, "MainActivity [onClick] btn3");
            // HTTPDNS 
            LogUtil.i(TAG, "===========================================");
            // The default text holds four comma-separated fields, in the order createJson takes
            // them: domain, timeout, oversea, httpdnsonly.
            final EditText httpdnsParamEt = new EditText(this);
            httpdnsParamEt.setText("update.example,10,1,false");
            
            new AlertDialog.Builder(this)
                .setTitle("输入参数")
                .setView(httpdnsParamEt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // The dialog callback runs on the main thread, so the lookup is moved to a
                        // new worker thread.
                        new Thread(new Runnable() {
						
                            @Override
                            public void run() {
                                
                                try{
                                    
                                    String httpdnsParamStr = httpdnsParamEt.getText().toString();
                                    // Empty input does nothing and gives no feedback.
                                    if(!TextUtils.isEmpty(httpdnsParamStr)){
                                        
                                        
                                        // Fields are not trimmed, so spaces stay in the values.
                                        // With fewer than four fields, for example "a.example,10",
                                        // index 2 throws ArrayIndexOutOfBoundsException, which is
                                        // caught and logged below; fields after the fourth are
                                        // ignored.
                                        String[] httpdnsParamAry = httpdnsParamStr.split(",");

                                        JSONObject param = createJson(httpdnsParamAry[0], httpdnsParamAry[1], httpdnsParamAry[2], httpdnsParamAry[3]);
                                        LogUtil.i(TAG, "MainActivity [onClick] httpdns param="+ param);
                                        HttpDNSProxy.getInstance().httpdns(param, new HttpDnsCallBack() {
                                            @Override
                                            public void onResult(final int code, final JSONObject result) {
                                                // Posting to the UI thread means the TextView is
                                                // touched only there, whichever thread delivers the
                                                // callback.
                                                MainActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        textview1.setText("code=" + code + ", result=" + result.toString());
                                                    }
                                                });
                                                // This log line runs on the callback's own thread
                                                // and may appear before the text view updates.
                                                LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                                            }
                                        });
                                    }
                                }catch(Exception e){
                                    // The dialog has already closed by now, so a parsing or lookup
                                    // failure shows only in the log.
                                    LogUtil.w(TAG, "Exception1111="+ e);
                                }
                            }
                        }).start();
                    }
                }).show();
            break;

		case R.id.button4:
            LogUtil.i(TAG, "MainActivity [onClick] btn4");
            // JavaDNS 
            final EditText javaDnsEt = new EditText(this);
            // Several names may be entered separated by commas, and each is resolved in turn.
            javaDnsEt.setText("_project.dns.example");
            
            new AlertDialog.Builder(this)
                .setTitle("输入参数")
                .setView(javaDnsEt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        new Thread(new Runnable() {
						
                            @Override
                            public void run() {
                                
                                try{
                                    
                                    String javadnsParamStr = javaDnsEt.getText().toString();
                                    
                                    if(!TextUtils.isEmpty(javadnsParamStr)){
                                        
                                        String[] javadnsParamAry = javadnsParamStr.split(",");
                                        
                                        // The try wraps the whole loop, so one failing name stops
                                        // the names after it, unlike exec, which catches per
                                        // domain.
                                        for(String domian : javadnsParamAry)
                                        {
                                        	
                                        	// The names resolve one after another on this single
                                        	// worker thread.
                                        	ArrayList<String> dnsJavaResult = DnsJava.getInstance().getIps(domian, "YOUR_AUTH_TOKEN");
                                    	    LogUtil.i(TAG, "dnsJavaResult result="+dnsJavaResult.toString());
                                        }
                                    }
                                }catch(Exception e){
                                    LogUtil.w(TAG, "Exception1111="+ e);
                                }
                                
                            }
                            
                        }).start();
                    }
                    
                }).show();
			break;
			
        // Builds 20 lists of four names and gives each to exec, so 20 worker threads run at once,
        // each resolving its four names in order. Names that appear in two lists, such as the
        // weibo and youku entries, are queried twice concurrently.
        case R.id.button5:
            LogUtil.i(TAG, "MainActivity [onClick] btn1");
            
            
            ArrayList<String> dns1 = new ArrayList<>();
            dns1.add("www.qq.com");   
            dns1.add("www.sohu.com");     
            dns1.add("www.weibo.com");
            dns1.add("www.douban.com");
            exec(dns1);

            ArrayList<String> dns2 = new ArrayList<>();
            dns2.add("www.163.com");    
            dns2.add("www.iqiyi.com");    
            dns2.add("www.youku.com");
            dns2.add("www.ifeng.com");
            exec(dns2);
            
            ArrayList<String> dns3 = new ArrayList<>();
            dns3.add("www.comodoca.com");    
            dns3.add("www.iautos.cn");    
            dns3.add("www.abchina.com");
            dns3.add("www.zhaopin.com");
            exec(dns3);
            
            ArrayList<String> dns4 = new ArrayList<>();
            dns4.add("www.360kan.com");    
            dns4.add("www.51job.com");    
            dns4.add("www.qihoo.com");
            dns4.add("www.96weixin.com");
            exec(dns4);
            
            ArrayList<String> dns5 = new ArrayList<>();
            dns5.add("www.sasaca.gov.cn");    
            dns5.add("www.qlogo.cn");    
            dns5.add("www.douding.cn");
            dns5.add("www.bdimg.com");
            exec(dns5);
            
            ArrayList<String> dns6 = new ArrayList<>();
            dns6.add("www.mama.cn");    
            dns6.add("www.googlesyndication.com");    
            dns6.add("www.qhupdate.com");
            dns6.add("www.rapidssl.com");
            exec(dns6);
            
            ArrayList<String> dns7 = new ArrayList<>();
            dns7.add("www.symcb.com");    
            dns7.add("www.1788bux.cn");    
            dns7.add("www.91wenwen.net");
            dns7.add("www.88178.top");
            exec(dns7);
            
            ArrayList<String> dns8 = new ArrayList<>();
            dns8.add("www.whga.gov.cn");    
            dns8.add("www.gtags.net");    
            dns8.add("www.weibo.com");
            dns8.add("www.zhongsou.com");
            exec(dns8);
            
            ArrayList<String> dns9 = new ArrayList<>();
            dns9.add("www.135editor.com");    
            dns9.add("www.csdn.net");    
            dns9.add("www.douyucdn.cn");
            dns9.add("www.ccdijl.gov.cn");
            exec(dns9);
            
            ArrayList<String> dnsa = new ArrayList<>();
            dnsa.add("www.chinanews.com");    
            dnsa.add("www.jd.com");    
            dnsa.add("www.81.cn");
            dnsa.add("www.douyapu.com");
            exec(dnsa);
            
            ArrayList<String> dnsb = new ArrayList<>();
            dnsb.add("www.china.com.cn");    
            dnsb.add("www.xunlei.com");    
            dnsb.add("www.mgtv.com");
            dnsb.add("www.chinanpo.gov.cn");
            exec(dnsb);
            
            ArrayList<String> dnsc = new ArrayList<>();
            dnsc.add("www.cqnews.net");    
            dnsc.add("www.alexa.com");    
            dnsc.add("www.growingio.com");
            dnsc.add("www.gstatic.com");
            exec(dnsc);
            
            ArrayList<String> dnsd = new ArrayList<>();
            dnsd.add("www.1360.com");    
            dnsd.add("www.yxdown.com");    
            dnsd.add("www.acs86.com");
            dnsd.add("www.pearvideo.com");
            exec(dnsd);
            
            ArrayList<String> dnse = new ArrayList<>();
            dnse.add("www.gtimg.com");    
            dnse.add("www.eastday.com");    
            dnse.add("www.microsoft.com");
            dnse.add("www.chinasafety.gov.cn");
            exec(dnse);
            
            ArrayList<String> dnsf = new ArrayList<>();
            dnsf.add("www.ljpp.com.cn");    
            dnsf.add("www.xcar.com.cn");    
            dnsf.add("www.hezhiad.cn");
            dnsf.add("www.91soer.com");
            exec(dnsf);
            
            ArrayList<String> dnsg = new ArrayList<>();
            dnsg.add("www.edrawsoft.cn");    
            dnsg.add("www.hy928.net");    
            dnsg.add("www.lngs.gov.cn");
            dnsg.add("www.hrss.gov.cn");
            exec(dnsg);
            
            ArrayList<String> dnsh = new ArrayList<>();
            dnsh.add("www.cjol.com");    
            // This entry carries a trailing space, and createJson passes it into the query
            // unchanged.
            dnsh.add("www.mmstat.com ");    
            dnsh.add("www.ls299.com");
            dnsh.add("www.boc.cn");
            exec(dnsh);
            
            ArrayList<String> dnsi = new ArrayList<>();
            dnsi.add("www.taobao.com");    
            dnsi.add("www.cnvpn.org");    
            dnsi.add("www.usertrust.com");
            dnsi.add("www.stcun.com");
            exec(dnsi);
            
            ArrayList<String> dnsj = new ArrayList<>();
            dnsj.add("www.ptengine.cn");    
            dnsj.add("www.chinamil.com.cn");    
            dnsj.add("www.ludashi.com");
            dnsj.add("www.miaozhen.com");
            exec(dnsj);
            
            ArrayList<String> dnsk = new ArrayList<>();
            dnsk.add("www.youku.com");    
            dnsk.add("www.fang.com");    
            dnsk.add("www.digicert.com");
            dnsk.add("www.dahe.cn");
            exec(dnsk);
            
            break;	
            
        // Builds five lists of 16 names and gives each to exec1, giving five threads that each
        // loop over their list for about a minute. dns6_5 begins with the same four names that
        // close dns6_4, so those four are queried by two threads.
        case R.id.button6:
            LogUtil.i(TAG, "MainActivity [onClick] btn6");
            ArrayList<String> dns6_1 = new ArrayList<>();
            dns6_1.add("www.qq.com");   
            dns6_1.add("www.sohu.com");     
            dns6_1.add("www.weibo.com");
            dns6_1.add("www.douban.com");
            
            dns6_1.add("www.163.com");    
            dns6_1.add("www.iqiyi.com");    
            dns6_1.add("www.youku.com");
            dns6_1.add("www.ifeng.com");

            dns6_1.add("www.comodoca.com");    
            dns6_1.add("www.iautos.cn");    
            dns6_1.add("www.abchina.com");
            dns6_1.add("www.zhaopin.com");

            dns6_1.add("www.360kan.com");    
            dns6_1.add("www.51job.com");    
            dns6_1.add("www.qihoo.com");
            dns6_1.add("www.96weixin.com");
            exec1(dns6_1);
            
            ArrayList<String> dns6_2 = new ArrayList<>();
            dns6_2.add("www.sasaca.gov.cn");    
            dns6_2.add("www.qlogo.cn");    
            dns6_2.add("www.douding.cn");
            dns6_2.add("www.bdimg.com");

            dns6_2.add("www.mama.cn");    
            dns6_2.add("www.googlesyndication.com");    
            dns6_2.add("www.qhupdate.com");
            dns6_2.add("www.rapidssl.com");

            dns6_2.add("www.symcb.com");    
            dns6_2.add("www.1788bux.cn");    
            dns6_2.add("www.91wenwen.net");
            dns6_2.add("www.88178.top");

            dns6_2.add("www.whga.gov.cn");    
            dns6_2.add("www.gtags.net");    
            dns6_2.add("www.weibo.com");
            dns6_2.add("www.zhongsou.com");
            exec1(dns6_2);
            
            ArrayList<String> dns6_3 = new ArrayList<>();
            dns6_3.add("www.135editor.com");    
            dns6_3.add("www.csdn.net");    
            dns6_3.add("www.douyucdn.cn");
            dns6_3.add("www.ccdijl.gov.cn");

            dns6_3.add("www.chinanews.com");    
            dns6_3.add("www.jd.com");    
            dns6_3.add("www.81.cn");
            dns6_3.add("www.douyapu.com");

            dns6_3.add("www.china.com.cn");    
            dns6_3.add("www.xunlei.com");    
            dns6_3.add("www.mgtv.com");
            dns6_3.add("www.chinanpo.gov.cn");

            dns6_3.add("www.cqnews.net");    
            dns6_3.add("www.alexa.com");    
            dns6_3.add("www.growingio.com");
            dns6_3.add("www.gstatic.com");
            exec1(dns6_3);
            
            ArrayList<String> dns6_4 = new ArrayList<>();
            dns6_4.add("www.1360.com");    
            dns6_4.add("www.yxdown.com");    
            dns6_4.add("www.acs86.com");
            dns6_4.add("www.pearvideo.com");

            dns6_4.add("www.gtimg.com");    
            dns6_4.add("www.eastday.com");    
            dns6_4.add("www.microsoft.com");
            dns6_4.add("www.chinasafety.gov.cn");

            dns6_4.add("www.ljpp.com.cn");    
            dns6_4.add("www.xcar.com.cn");    
            dns6_4.add("www.hezhiad.cn");
            dns6_4.add("www.91soer.com");

            dns6_4.add("www.edrawsoft.cn");    
            dns6_4.add("www.hy928.net");    
            dns6_4.add("www.lngs.gov.cn");
            dns6_4.add("www.hrss.gov.cn");
            exec1(dns6_4);
            
            ArrayList<String> dns6_5 = new ArrayList<>();
            dns6_5.add("www.edrawsoft.cn");    
            dns6_5.add("www.hy928.net");    
            dns6_5.add("www.lngs.gov.cn");
            dns6_5.add("www.hrss.gov.cn");

            dns6_5.add("www.taobao.com");    
            dns6_5.add("www.cnvpn.org");    
            dns6_5.add("www.usertrust.com");
            dns6_5.add("www.stcun.com");

            dns6_5.add("www.ptengine.cn");    
            dns6_5.add("www.chinamil.com.cn");    
            dns6_5.add("www.ludashi.com");
            dns6_5.add("www.miaozhen.com");

            dns6_5.add("www.youku.com");    
            dns6_5.add("www.fang.com");    
            dns6_5.add("www.digicert.com");
            dns6_5.add("www.dahe.cn");
            exec1(dns6_5);
            
            
            break;	
        	
        case R.id.button7:
            LogUtil.i(TAG, "MainActivity [onClick] btn7");
            // exec2 only starts threads, so this returns at once.
            exec2();
            
            break;	
            
 		default:
			break;
		}
	}
	
	/**
	 * 读取 httpdns 配置文本，异常原样抛出
	 */
	@SuppressLint("NewApi")
    public static String getReturn() {
         // Static and blocking, so it needs no activity instance but has to be called off the main
         // thread.
         try {
                String address = "https://update.example/httpdns.mbdl";
                URL url = new URL(address);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-type", "application/json");
                // Redirects are not followed, so a 3xx reply is read as it stands instead of being
                // chased to another URL.
                connection.setInstanceFollowRedirects(false);

                connection.connect();

                // readLine drops line terminators and nothing is put back, so a multi-line body
                // comes back joined into one line; an empty body yields "".
                StringBuffer buffer = new StringBuffer();
                // The resources close in reverse order, reader first, even when readLine throws
                // part way through.
                try (InputStream is = connection.getInputStream();
                     InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);) {
                    String readedStr;
                    while ((readedStr = br.readLine()) != null) {
                        buffer.append(readedStr);
                    }
                }
                return buffer.toString();
            } catch (Exception ex) {
                // sneakyThrow never returns, but its RuntimeException return type lets this be
                // written as a throw, which gives the compiler a completed path. The original
                // checked exception, for example an IOException, then reaches the caller
                // unwrapped.
                throw sneakyThrow(ex);
            }
		}

	/**
	 * The cast to T is erased at runtime, so it never fails. At the call site T is inferred as
	 * RuntimeException, which lets a checked exception leave a method that does not declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
 	/**
 	 * Every value is stored as a JSON string, so a timeout of "10" becomes "10" and not the number
 	 * 10. If put throws, the stack trace is printed and whatever fields were already set are
 	 * returned.
 	 */
 	public JSONObject createJson(String domain, String timeout, String oversea, String httpdnsonly){
        JSONObject postData = new JSONObject();
        try {
       	 	postData.put("domain", domain);
       	 	postData.put("timeout", timeout);
       	 	postData.put("oversea", oversea);
       	 	postData.put("httpdnsonly", httpdnsonly);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return postData;
    }
 	
 	/**
 	 * 解析domain 结果
 	 * @param domain
 	 */
 	public void exec(final ArrayList<String> domain){
 		

 		// Each call starts a single thread that walks its list in order, so calling exec
 		// repeatedly, as button 5 does, runs the lists in parallel.
 		new Thread(new Runnable() {
 		    
 			@Override
 			public void run() {
 			    
 				for(int i=0;i<domain.size();i++){
 					
 					// An exception here is logged for that domain, and the loop moves on to the
 					// next one.
 					try{
 					// The fixed values "10", "1" and "false" match the default text of the
 					// button-3 dialog.
 					final JSONObject param = createJson(domain.get(i), "10", "1", "false");
 					LogUtil.i(TAG, "MainActivity [onClick] httpdns param="+ param);
 					
                    HttpDNSProxy.getInstance().httpdns(param, new HttpDnsCallBack() {
                        @Override
                        public void onResult(final int code, final JSONObject result) {

                            // The result is logged and nothing else, so no UI is updated from this
                            // path.
                            LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                        }
                    });
 					}catch(Exception e){
 						LogUtil.w(TAG, "MainActivity [exec] domain=" + domain.get(i) + ", Exception=" + e);
 					}

 				}
 				
 			}
 		}).start();
 	}

 	/**
 	 * 循环解析domain 结果，持续约60秒
 	 * @param domain
 	 */
 	public void exec1(final ArrayList<String> domain){
 		


 		new Thread(new Runnable() {
 			
 			@Override
 			public void run() {
 				// start is taken once, and date holds the elapsed milliseconds measured after each
 				// complete pass.
 				long start=System.currentTimeMillis();
 				long date=0;
 				// Repeats the whole list until at least 60 s have passed. The only other exit is an
 				// interrupt, so an empty list spins here for the full minute.
 				while(date<60000){
 					for(int i=0;i<domain.size();i++){
 						
 						try{
 						// Index 8 is the ninth name, so each pass over a 16-name list pauses for
 						// one second half way through; lists with eight or fewer names never pause
 						// and loop flat out.
 						if(i==8){
 							Thread.sleep(1000);
 						}
 						final JSONObject param = createJson(domain.get(i), "10", "1", "false");
 						
 						HttpDNSProxy.getInstance().httpdns(param, new HttpDnsCallBack() {
 							@Override
 							public void onResult(final int code, final JSONObject result) {
 								
 								LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
 							}
 						});
 						}catch(InterruptedException e){
 							LogUtil.w(TAG, "MainActivity [exec1] interrupted=" + e);
 							Thread.currentThread().interrupt();
 							return;
 						}catch(Exception e){
 							// Other failures are logged for that domain and the pass goes on with
 							// the next index.
 							LogUtil.w(TAG, "MainActivity [exec1] domain=" + domain.get(i) + ", Exception=" + e);
 						}

 					}
 					
 					// Elapsed time is checked only between passes, so the loop can run past 60 s
 					// by up to one pass; a pass that ends at 59.9 s still starts another full
 					// pass.
 					date=System.currentTimeMillis()-start;

 				}
 			}
 		}).start();
 	
 	}	
 	
 	/**
 	 * Starts 20 threads at once from the calling thread, each making one query for the same name,
 	 * which puts 20 concurrent calls on the HttpDNSProxy singleton.
 	 */
 	public void exec2(){
 		for(int i=0;i<20;i++){

 			new Thread(new Runnable() {
 				
 				@Override
 				public void run() {
 					// Each thread builds its own JSONObject, so the threads share no parameter
 					// object, only the singleton.
 					final JSONObject param = createJson("www.baidu.com", "10", "1", "false");
 					
 					HttpDNSProxy.getInstance().httpdns(param, new HttpDnsCallBack() {
 						@Override
 						public void onResult(final int code, final JSONObject result) {
 							
 							LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
 						}
 					});
 				}
 			}).start();
 		}
 	}
 	
}
