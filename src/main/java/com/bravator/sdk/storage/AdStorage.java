/*
 * Persists the ad queue and the configuration as XML files, ads.wq and cc.wq, and each ad's image
 * chunks as separate files named from the task title, all in one flat directory. External storage
 * under the root directory is used when media is mounted and the app's private files otherwise,
 * checked on every call. saveAds writes chunks and then the XML index. loadAds deserializes the
 * queue, then reattaches chunk files found by title prefix in name order. The class also unzips
 * interactive archives and deletes files by prefix.
 */
package com.bravator.sdk.storage;

import android.content.Context;
import android.os.Environment;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.model.ConfigBundle;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.xml.XmlSerializers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AdStorage {
	/**
	 * One factory is shared by all calls: loadAds uses its advertisement serializer, while the
	 * save and config paths use the general one.
	 */
	private static XmlSerializers serializers = new XmlSerializers();
    private static String adsFileName = "ads.wq";
    private static String rootDir = "/bravator/";
    private static String configFileName = "cc.wq";
    /**
     * Never returns null: a missing file or an exception before deserialization gives an empty
     * queue. An exception while reading chunks returns the queue as filled so far.
     */
    public static RequestQueue loadAds(Context context) {
		RequestQueue ads = new RequestQueue();
		try{
			byte[] buffer = readFile(context, adsFileName);
			if(buffer != null){
				String xml = new String(buffer);
				
				 ads = (RequestQueue)serializers.createAdvertisementSerializer().deserialize(xml, RequestQueue.class);
				 if(ads != null){
					 List entries = ads.getEntries();
					 for(Iterator iterator = entries.iterator(); iterator.hasNext();){
						 Task ad = (Task) iterator.next();
						 // Chunk files are matched by title prefix and sorted as strings, so
						 // "t10.cache" comes before "t2.cache".
						 List images = listFiles(context, ad.getTitle());
						 Collections.sort(images);
						 // Chunks are replaced, not appended, so any chunks carried in the XML are
						 // discarded.
						 ad.setChunks(new ArrayList());
						 for(Iterator it = images.iterator(); it.hasNext();){
							 byte[] t = readFile(context, (String)it.next());
							 if(t.length > 0)
								 ad.addChunk(t);
						 }
					 }
				 }
			}
		}catch(Exception e){
			ByteUtils.printError(e);
		}
		// a corrupt file deserializes to null: the empty queue is returned then
		return ads != null ? ads : new RequestQueue();
    }
    /**
     * Only builds a path string; nothing is created. The external form starts with the literal
     * /sdcard prefix, the internal one with getFilesDir().
     */
    public static String getPath(Context context, String fileName){
    	String path = "";
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = "/sdcard" + rootDir + fileName;
		}else{
			path = context.getFilesDir().getAbsolutePath() + rootDir + fileName;
		}
    	return path;
    }
    /**
     * Sets every task's priority to 0 before saving, writes each task's chunks, then writes the
     * queue XML. A failure on one task's chunks is printed and the loop continues.
     */
    public static void saveAds(Context context, RequestQueue ads) {
		try{
			 List entries = ads.getEntries();
			 for(Iterator iterator = entries.iterator(); iterator.hasNext();){
				 Task ad = (Task) iterator.next();
				 ad.setPriority(0);
				 try{
				 if(ad.getChunks() != null){
					 // Holding the task's lock while iterating keeps code that synchronizes on the
					 // same task from changing its chunks mid-write.
					 synchronized(ad){
						 // chunk n is written to "<title>n.cache"
						 int n = 0;
						 for(Iterator it = ad.getChunks().iterator(); it.hasNext();){
		            		writeFile(context, ad.getTitle()+(n++)+".cache", (byte[]) it.next());
		                 }
					 }
				 }
        		 }catch(Exception ex){
        			 ByteUtils.printError(ex);
        		 }
			 }
			 String xml = serializers.createSerializer().serialize(ads);
			 writeFile(context, adsFileName, xml.getBytes());
		}catch(Exception e){
			ByteUtils.printError(e);
		}
    }
    /**
     * A null or empty bundle leaves any existing cc.wq untouched rather than overwriting it.
     */
    public static void saveConfig(Context context, ConfigBundle configs) {
		
		try{
			 if(configs != null && configs.getEntries().length > 0){
				 String xml = serializers.createSerializer().serialize(configs);
				 writeFile(context, configFileName, xml.getBytes());
			 }
		}catch(Exception e){
			ByteUtils.printError(e);
		}
    }
    /**
     * External writes go into the root directory, created if needed, and only when the target
     * stays inside it. Internal writes use openFileOutput, which rejects names containing a
     * separator.
     */
    private static void writeFile(Context context, String fileName, byte[] buf){
    	
    	FileOutputStream fout = null;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		File directory = new File(Environment.getExternalStorageDirectory(), rootDir); 
    		directory.mkdirs();
    		String destFileName = rootDir + fileName;
			File adFile = new File(Environment.getExternalStorageDirectory(), destFileName);
			if(!isWithin(directory, adFile)){
				return;
			}
			try {
				fout = new FileOutputStream(adFile);
				 fout.write(buf);
				 fout.close();
			} catch (FileNotFoundException ex) {
				ByteUtils.printError(ex);
			} catch (IOException ex) {
				ByteUtils.printError(ex);
			} finally {
				try { if (fout != null) fout.close(); } catch (IOException e) { }
			}
		}else{
    	try {  
            fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);  
            fout.write(buf);  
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
     * Canonical-path containment: equal to base or beneath base plus a separator; an IOException
     * means outside.
     */
    private static boolean isWithin(File base, File file){
    	try{
    		String basePath = base.getCanonicalPath();
    		String filePath = file.getCanonicalPath();
    		return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    	}catch(IOException e){
    		return false;
    	}
    }
    /**
     * Extracts each entry to output + entry name, joined as strings, so output must end with a
     * separator. With output "/x/res", entry "a.html" becomes "/x/resa.html", fails the check
     * below and is skipped. An IOException stops extraction and is printed.
     */
    public static void unzip(InputStream unzipStream, String output){
		int BUFFER = 4096;
	    BufferedInputStream bis = null;
	    ZipEntry entry;
	    String pathName;
	    FileOutputStream fos;
	    try{
	    bis = new BufferedInputStream(unzipStream);
	    ZipInputStream zis = new ZipInputStream(bis);
	    // The root is canonicalized once so each entry's canonical path can be compared by prefix.
	    String outputRoot = new File(String.valueOf(output)).getCanonicalPath();
	    while ((entry = zis.getNextEntry()) != null) {
	      byte data[] = new byte[BUFFER];
	      pathName = output + entry.getName();
	      File decompressedFile = new File(pathName);
	      // skip entries that would be written outside the output location
	      if (!decompressedFile.getCanonicalPath().startsWith(outputRoot + File.separator)) {
	        zis.closeEntry();
	        continue;
	      }
	      if (!entry.isDirectory()) {
	        // Parent directories are created because an archive may list files without their
	        // directory entries.
	        File folder = decompressedFile.getParentFile();
	        if (!folder.exists()) {
	          folder.mkdirs();
	        }
	        int count;
	        fos = new FileOutputStream(decompressedFile);
	        while ((count = zis.read(data)) > 0) {
	          fos.write(data, 0, count);
	        }
	        fos.close();
	      } else {
	        decompressedFile.mkdirs();
	      }
	      zis.closeEntry();
	    }
	    zis.close();
	    }catch(IOException e){
	    	ByteUtils.printError(e); 
	    }
    }
    /**
     * Deletes every file in the storage directory whose name starts with prefix, such as all chunk
     * files of a task given its title; delete results are ignored.
     */
    public static void deleteFiles(String prefix, Context context){
    	List images = listFiles(context, prefix);
    	for(Iterator it = images.iterator(); it.hasNext();){
			 
    		String name = (String)it.next();
    		File file = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
    				? new File(Environment.getExternalStorageDirectory(), rootDir + name) : context.getFileStreamPath(name);
    		file.delete();
    	}
    }
    
    /**
     * Returns null when the file is absent, and unlike the cache's reader it does not touch the
     * modification time.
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
     * Returns an empty bundle when the file is missing, unreadable or deserializes to null.
     */
    public static ConfigBundle loadConfig(Context context) {
		ConfigBundle resultConfigs = new ConfigBundle();
		 try{
	 		byte[] buffer = readFile(context, configFileName);
	 		if(buffer != null){
	 			String xml = new String(buffer);
	 			
	 			resultConfigs = (ConfigBundle)serializers.createSerializer().deserialize(xml, ConfigBundle.class);
	 		}
	 	}catch(Exception e){
	 		ByteUtils.printError(e);
	 	}
		return resultConfigs != null ? resultConfigs : new ConfigBundle();
    }
    /**
     * Returns bare names starting with prefix in file-system order; an empty prefix matches every
     * file.
     */
    private static List listFiles(Context context, String prefix){
    	
    	List ret;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		ret = new ArrayList();
    		File file = new File(Environment.getExternalStorageDirectory(), rootDir);
    		for(String fileName : file.list()){
    			if(fileName.startsWith(prefix)){
    				ret.add(fileName);
    			}
    		}
    	}else{
	    	ret = listInternalFiles(context, prefix);
    	}
    	return ret;
    }
    private static List listInternalFiles(Context context, String prefix){
    	List ret = new ArrayList();
    	for(String fileName : context.fileList()){
			if(fileName.startsWith(prefix)){
				ret.add(fileName);
			}
		}
    	return ret;
    }
    /**
     * fileName is a bare name resolved against the root directory or the private files directory.
     */
    private static byte[] readFile(Context context, String fileName) { 
    	byte[] ret= null;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String destFileName = rootDir + fileName;
			ret = readExternalFile(destFileName);
		} else{
			ret = readInternalFile(context, fileName);
		}
    	return ret;
    }
    /**
     * Returns null when the file does not exist; the array is sized by available().
     */
    private static byte[] readInternalFile(Context context, String fileName) { 
        byte[] content = null; 
        FileInputStream fin = null; 
        try {  
            fin = context.openFileInput(fileName);  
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
}
