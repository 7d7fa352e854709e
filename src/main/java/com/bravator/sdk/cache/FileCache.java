/*
 * Stores, reads and prunes cached files. It uses a root directory on external storage when media
 * is mounted and the app's private files directory otherwise. The storage state is checked on
 * every call, so a file written while media was mounted is not found after it is unmounted. Reads
 * and cache checks refresh a file's modification time, and cleanup uses those times to evict the
 * least recently used entries under res/.
 */
package com.bravator.sdk.cache;

import android.content.Context;
import android.os.Environment;

import com.bravator.sdk.action.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileCache {  
	/**
	 * Set after the first cleanup attempt even when the directory did not exist, so every later
	 * call does nothing while the class stays loaded.
	 */
	private static boolean cleaned = false;
	/**
	 * rootDir prefixes paths on external storage; cacheDir prefixes paths under getFilesDir().
	 */
	private static String rootDir = "/bravator/";
    private static String cacheDir = "/bravator/";  
    /**
     * Allows 200 entries on external storage and 50 internally; nothing is removed until the entry
     * count exceeds that limit.
     */
    public static void cleanup(Context context){
    	if(!cleaned){
    		File cacheDir;
    		int maxCacheCount;
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    	    	cacheDir = new File(Environment.getExternalStorageDirectory(), rootDir+"res/");
    	    	maxCacheCount = 200;
    		}else{
    			String localCacheDirPath = resolvePath(context, "res/", "");
    			cacheDir = new File(localCacheDirPath);
    			maxCacheCount = 50;
    		}
	    	if(cacheDir.exists()){
		    	File[] files = cacheDir.listFiles();
		    	int currentCache = files.length;
		    	long time = System.currentTimeMillis();
		    	if( currentCache > maxCacheCount){
		    		List<Long> cacheTimeList = new ArrayList<Long>();
		    		for(int i=0; i<currentCache; i++){
		    			cacheTimeList.add(files[i].lastModified());
		    		}
		    		// Times are sorted newest first, so the cut-off is the entry at half the
		    		// limit: with 200 allowed and 250 present, index 100 holds the 101st newest
		    		// time, and only strictly older entries can go.
		    		Collections.sort(cacheTimeList, Collections.reverseOrder());
		    		long removeLine = cacheTimeList.get((int)(maxCacheCount*0.5f));
		    		
		    		// remove entries older than the cut-off and older than one day
		    		for(int i=0; i<currentCache; i++){
		    			File file = files[i];
		    			if(file.lastModified() < removeLine && (time - file.lastModified()> 24*3600*1000)){
		    				// Entries may be directories, which are removed with everything inside
		    				// them.
		    				deleteDirectory(file);
		    			}
		    		}
		    	}
	    	}
	    	cleaned = true;
    	}
    }
    /**
     * Writes bytes to relativePath + path under the chosen root. If the directory or the file
     * resolves outside that root, nothing is written, and write errors are printed rather than
     * thrown.
     */
    public static void saveFile(Context context, String relativePath, String path, byte[] bytes){
    	
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		String dirPath = rootDir+relativePath;
			File directory = new File(Environment.getExternalStorageDirectory(), dirPath); 
			String destFileName = dirPath + path;
			File adFile = new File(Environment.getExternalStorageDirectory(), destFileName);
			File baseDir = new File(Environment.getExternalStorageDirectory(), rootDir);
			// The test uses canonical paths, so a relativePath such as "../x/" that climbs out of
			// the root makes the method return silently.
			if(!isWithin(baseDir, directory) || !isWithin(baseDir, adFile)){
				return;
			}
			directory.mkdirs();
			FileOutputStream fout = null; 
			try {
				fout = new FileOutputStream(adFile);
				
				fout.write(bytes);
				 // The finally block closes the stream again; this covers the case where write
				 // throws before this line.
				 fout.close();
				
			} catch (FileNotFoundException ex) {
				ByteUtils.printError(ex);
			} catch (IOException ex) {
				ByteUtils.printError(ex);
			} finally {
				try { if (fout != null) fout.close(); } catch (IOException e) { }
			}
		}else{
			String baseDirPath = context.getFilesDir().getAbsolutePath() + cacheDir;
			File baseDir = new File(baseDirPath);
			// The check runs before resolvePath, which creates directories, so a rejected path
			// leaves no directory behind.
			if(!isWithin(baseDir, new File(baseDirPath + relativePath)) || !isWithin(baseDir, new File(baseDirPath + relativePath + path))){
				return;
			}
			String destFileName = resolvePath(context, relativePath, path);
			FileOutputStream fout = null; 
			try {
				// A path from resolvePath is absolute and opened directly; openFileOutput takes
				// only bare names without separators.
				if(destFileName.contains("\\") || destFileName.contains("/")){
					File adFile = new File(destFileName);
					fout = new FileOutputStream(adFile);
				}else{
					fout = context.openFileOutput(destFileName, Context.MODE_PRIVATE);  
				}
				fout.write(bytes);  
				 fout.close();
				
			} catch (FileNotFoundException ex) {
				ByteUtils.printError(ex);
			} catch (IOException ex) {
				ByteUtils.printError(ex);
			} finally {
				try { if (fout != null) fout.close(); } catch (IOException e) { }
			}
		}
    }
    /**
     * True when file's canonical path equals base's or lies beneath it. Appending the separator
     * keeps a sibling such as /bravator2 from matching /bravator, and any IOException counts as
     * outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }
    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty; the results
     * of delete are ignored.
     */
    private static void deleteDirectory(File path) {  
        if( path.isDirectory() ) {  
          File[] files = path.listFiles();  
          for(int i=0; i<files.length; i++) {  
             if(files[i].isDirectory()) {  
               deleteDirectory(files[i]);  
             }  
             else {  
               files[i].delete();   
             }  
          }  
        }  
        path.delete();  
   } 
    
    /**
     * True only for an existing file of non-zero length. Its modification time is touched first,
     * which marks it as recently used for cleanup. Internally, resolvePath also creates the
     * directory, and any exception yields false.
     */
    public static boolean isCached(String relativePath, String path, Context context){
    	boolean result = false;
    	try{
    		File file;
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			String destFileName = rootDir+relativePath + path;
    			file = new File(Environment.getExternalStorageDirectory(), destFileName);
			}else{
				String destFileName = resolvePath(context, relativePath, path);
				file = new File(destFileName);
			}
    		file.setLastModified(System.currentTimeMillis());
    		result = file.exists();
    		if(result && file.length()<=0){
    			result = false;
    		}
    	}catch(Exception e){
    		
    	}
    	return result;
    }
    /**
     * Reads the whole file into an array sized by available() and returns null if it cannot be
     * opened or read. Paths with separators are opened directly and touched for cleanup; bare
     * names go through openFileInput.
     */
    private static byte[] readInternalFile(Context context, String fileName) { 
        byte[] content = null; 
        FileInputStream fin = null; 
        try {  
        	if(fileName.contains("\\") || fileName.contains("/")){
        		File adFile = new File(fileName);
        		fin = new FileInputStream(adFile);
        		adFile.setLastModified(System.currentTimeMillis());
        	}else{
        		fin = context.openFileInput(fileName);
        	}
            content = new byte[fin.available()];  
            fin.read(content);
            fin.close();
        } catch (FileNotFoundException ex) {
        	ByteUtils.printError(ex); 
        } catch (IOException ex) {  
        	ByteUtils.printError(ex); 
        } finally {
        	try { if (fin != null) fin.close(); } catch (IOException e) { }
        }
        return content;
    }
    /**
     * Returns null when the file is absent on external storage or cannot be opened internally.
     */
    public static byte[] readFile(Context context, String relativePath, String file) { 
    	byte[] ret= null;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		String fileName = rootDir+relativePath+file;
			ret = readExternalFile(fileName);
		} else{
			String actualDirPath = resolvePath(context, relativePath, file);
			ret = readInternalFile(context, actualDirPath);
		}
    	return ret;
    }
    /**
     * Touches the file after reading so cleanup treats it as recently used.
     */
    private static byte[] readExternalFile(String fileName) { 
        byte[] content = null; 
        File file = new File(Environment.getExternalStorageDirectory(), fileName);  
        FileInputStream fin = null; 
        try {  
        	if(file.exists()){
        		fin = new FileInputStream(file);
        		content = new byte[fin.available()];  
            	fin.read(content);
            	fin.close();
            	file.setLastModified(System.currentTimeMillis());
        	}
        } catch (FileNotFoundException ex) {
        	ByteUtils.printError(ex); 
        	 
        } catch (IOException ex) {  
        	ByteUtils.printError(ex); 
        } finally {
        	try { if (fin != null) fin.close(); } catch (IOException e) { }
        }
        return content;
    }
    /**
     * Builds getFilesDir() + cacheDir + relativePath + fileName and creates the directory part as
     * a side effect, even for reads. relativePath needs a trailing slash: "res/" gives
     * .../bravator/res/name.
     */
    private static String resolvePath(Context context, String relativePath, String fileName){
    	String localCacheDirPath = context.getFilesDir().getAbsolutePath() + cacheDir + relativePath;
    	
    	File directory = new File(localCacheDirPath);  
    	if(!directory.exists()){
	    	directory.mkdirs();
    	}
    	String resultPath = localCacheDirPath+fileName;
    	return resultPath;
    }
}
