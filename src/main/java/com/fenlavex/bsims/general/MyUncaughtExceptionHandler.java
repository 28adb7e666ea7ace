/*
 * Handles an uncaught exception by writing a crash report to one log file and then killing the
 * app's own process. The report holds, in order, a timestamp, the app version name and code, every
 * static field of Build, a separator line and the full stack trace. One shared instance is created
 * lazily by getInstance, and the private constructor leaves that as the only way to obtain it.
 */
package com.fenlavex.bsims.general;

import android.os.Build;

import com.fenlavex.bsims.constant.Constant;
import com.fenlavex.bsims.utils.ext.CommonSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static MyUncaughtExceptionHandler mExceptionhandler;
	
	public static MyUncaughtExceptionHandler getInstance(){
		// The object is created on the first call only; every later call returns that same
		// instance.
		if (mExceptionhandler == null) {
			mExceptionhandler = new MyUncaughtExceptionHandler();
		}
		return mExceptionhandler;
	}
	
	private MyUncaughtExceptionHandler() {
	}

    private static final String TAG = "MyUncaughtExceptionHandler";  

    @Override  
    public void uncaughtException(Thread thread, Throwable exception) {  
        //写入错误日志，然后退出当前程序。 
    	exception.printStackTrace();
    	
		File file=new File(Constant.FileInfo.EXCEPTION_LOG);
		FileOutputStream fos;
		try {
		    // Without append mode the stream truncates the file, so each crash report replaces the
		    // previous one.
		    fos = new FileOutputStream(file);
		    DateFormat format=SimpleDateFormat.getInstance();
			String time=format.format(new Date(System.currentTimeMillis()));
		    fos.write(("time:"+time+"\n").getBytes());
		    
			String vname = CommonSystemUtils.getVersionName(OAGerneralApplication.getInstance()
					.getApplicationContext());
			int vcode = CommonSystemUtils.getVersionCode(OAGerneralApplication.getInstance()
					.getApplicationContext());
			String APPinfo="VersionName:"+vname+"\n"+"VersionCode:"+vcode+"\n";
			
		    fos.write(APPinfo.getBytes());
		    
			// Writes every declared static field of Build as name:value lines, private ones too;
			// get(null) reads static fields only, and a null value is written as "null".
			Field[] fields = Build.class.getDeclaredFields();
			for(Field field:fields){
				if (!Modifier.isStatic(field.getModifiers())) continue;
				field.setAccessible(true);
				String name=field.getName();
				String value=field.get(null)+"";
				fos.write((name+":"+value+"\n").getBytes());
			}
		    
		    // The stack trace is first printed into a StringWriter so the text can be written into
		    // the file as bytes.
		    StringWriter stringWriter = new StringWriter();
		    PrintWriter printWriter = new PrintWriter(stringWriter);
		    exception.printStackTrace(printWriter);
		    exception.printStackTrace();
		    String errorlog = stringWriter.toString();
		    fos.write(("-------------------------------------------\n").getBytes());
		    fos.write(errorlog.getBytes());
		    fos.flush();
		    fos.close();	
		    stringWriter.close();
		    printWriter.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
        // The process is killed whether or not the report was written.
        android.os.Process.killProcess(android.os.Process.myPid());

    }  
}
