/*
 * Installs itself as the process-wide handler for uncaught exceptions and, when one arrives,
 * builds a plain-text crash report, writes it to a file on external storage and ends the process.
 * getDebugReport assembles the report from the exception's string form, its numbered stack frames,
 * the direct cause's frames, and device, app and locale details. onCreate also builds the shared
 * image manager, backed by a file-system cache under BASEDIR, and the database helper, which
 * activities reach through getImageManager and getDBHelper.
 */
package com.brasario.mobile;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.lazyloading.FileSystemPersistence;
import com.brasario.mobile.lazyloading.HttpImageManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UncaughtExceptionApplication extends Application implements Thread.UncaughtExceptionHandler {
	/**
	 * Cache directory for downloaded images, handed to FileSystemPersistence in onCreate; it is
	 * computed once, when the class loads.
	 */
	public static final String BASEDIR = Environment.getExternalStorageDirectory()+"//.cache"; 
	private DatabaseHelper dbHelper;
	private HttpImageManager mImageManager;
    /**
     * The report is written before the process ends because System.exit does not return, so the
     * file is the only record that survives the crash.
     */
    public void submit(Throwable e) {  
        String theErrReport = getDebugReport(e);  
        saveDebugReport(theErrReport);
        e.printStackTrace();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());    
    }  
      
    public String getDebugReport(Throwable exception) {  
        // Prints frame numbers as integers followed by a dot, so frame index 0 prints as "1." and
        // index 9 as "10.".
        NumberFormat theFormatter = new DecimalFormat("#0.");  
        String theErrReport = "";  
        int i;  
        theErrReport += getPackageName()  
                + " generated the following exception:\n";  
        theErrReport += exception.toString() + "\n\n";  
        StackTraceElement[] theStackTrace = exception.getStackTrace();  
  
        // The stack-trace block is left out entirely when the throwable carries no frames.
        if (theStackTrace.length > 0) {  
            theErrReport += "--------- Stack trace ---------\n";  
            for (i = 0; i < theStackTrace.length; i++) {  
                theErrReport += theFormatter.format(i + 1) + "\t" + theStackTrace[i].toString() + "\n";  
            }  
            theErrReport += "-------------------------------\n\n";  
        }  
  
        // Only the immediate cause is reported; causes further down its chain are not followed,
        // and an empty cause trace still prints its headings.
        Throwable theCause = exception.getCause();  
        if (theCause != null) {  
            theErrReport += "----------- Cause -----------\n";  
            theErrReport += theCause.toString() + "\n\n";  
            theStackTrace = theCause.getStackTrace();  
            for (i = 0; i < theStackTrace.length; i++) {  
                theErrReport += theFormatter.format(i+1) + "\t" + theStackTrace[i].toString() + "\n";  
            }  
            theErrReport += "-----------------------------\n\n";  
        }  
  
        PackageManager pm = getPackageManager();  
        PackageInfo pi;  
  
        // If the package lookup fails, a blank PackageInfo with fallback version fields lets the
        // App line below build without a null.
        try {  
        	pi = pm.getPackageInfo(getPackageName(), 0);  
        } catch (PackageManager.NameNotFoundException e) {  
        	pi = new PackageInfo();  
        	pi.versionName = "unknown";  
        	pi.versionCode = 22;  
        }  
  
        Date theDate = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_zzz");  
        theErrReport += "-------- Environment --------\n";  
        theErrReport += "Time\t=" + sdf.format(theDate) + "\n";  
        theErrReport += "Device\t=" + Build.FINGERPRINT + "\n";  
  
        // MANUFACTURER is read by reflection, and any of the caught failures simply leaves the
        // Make line out of the report.
        try {  
            Field theMfrField = Build.class.getField("MANUFACTURER");  
            theErrReport += "Make\t=" + theMfrField.get(null) + "\n";  
        } catch (SecurityException e2) {  
        } catch (NoSuchFieldException e2) {  
        } catch (IllegalArgumentException e2) {  
        } catch (IllegalAccessException e2) {  
        }  
        theErrReport += "Model\t=" + Build.MODEL + "\n";  
        theErrReport += "Product\t=" + Build.PRODUCT + "\n";  
        theErrReport += "App\t\t=" + getPackageName() + ", version " + pi.versionName + " (build " + pi.versionCode + ")" + "\n";  
        theErrReport += "Locale=" + getResources().getConfiguration().locale.getDisplayName() + "\n";  
        theErrReport += "-----------------------------\n\n";  
        theErrReport += "END REPORT.";  
        return theErrReport;  
    }  

    /**
     * The fixed file name means each crash replaces the previous report instead of adding a new
     * file.
     */
    protected void saveDebugReport(String stacktrace) {  
    	String fileName = "3158log";
    	generateFile(stacktrace,fileName);
    }   
    /**
     * Writes log as UTF-8 to the external storage root as fileName plus ".txt", truncating any
     * existing file; failures are printed and swallowed, so submit still goes on to end the
     * process.
     */
    public void generateFile(String log,String fileName)  
    {  
        System.out.println("generateFile");  
        String filePath;  
        filePath=Environment.getExternalStorageDirectory()+"//"+fileName+".txt";  
        File file=new File(filePath);  
        file.getParentFile().mkdirs();  
        FileOutputStream fos=null;  
        Writer out =null;  
        try {  
                           fos=new FileOutputStream(file);  
                           out= new OutputStreamWriter(fos, "UTF-8");  
                           out.write(log);  
                           out.close();  
                           fos.close();  
      
        } catch (Exception e) {  
            System.out.println(e.getLocalizedMessage());  
            e.printStackTrace();  
        }  
        finally {  
            // Closes both streams on every path, covering the case where an exception skipped the
            // closes in the try; closeStream ignores a writer that was never created.
            closeStream(out);  
            closeStream(fos);  
        }  
    }
	/**
	 * Closes c when it is non-null and prints any IOException instead of throwing it.
	 */
	public static void closeStream(Closeable c){  
		if(c!=null){  
	        try {  
	            c.close();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
		}  
	}
	
	/**
	 * Returns false when there is no active network or it reports itself unavailable, and true
	 * otherwise.
	 */
	public boolean networkAvailable(){
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if(networkinfo==null||!networkinfo.isAvailable())
			return false;
		return true;
	}
	public DatabaseHelper getDBHelper(){
		return dbHelper;
	}
	public HttpImageManager getImageManager(){
		return mImageManager;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before anything else runs, so any thread without its own handler reports its
		// crashes through uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
		mImageManager = new HttpImageManager(new FileSystemPersistence(BASEDIR));
		dbHelper = DatabaseHelper.getInstance(this);
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		submit(ex);
	}
}
