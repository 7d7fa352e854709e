/*
 * Receives AdManager notifications and routes them. A complete AdContent becomes a Task whose
 * chunks are the loaded images, and any interactive archive is unzipped into the task's resource
 * directory. The task then goes either into the service's ad pool or into its shared ad queue. An
 * acknowledged AckHolder notifies the first ADView in the service's list and then removes it.
 */
package com.bravator.sdk.ads;

import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.download.ad.AckHolder;
import com.bravator.sdk.download.ad.AdContent;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.widget.ADView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

final class AdObserver implements Observer{
	private AdsService service;
	AdObserver(AdsService service){
		this.service = service;
	}
	@Override
	public final void update(Observable observable, Object data){
        if(observable instanceof AdManager){
        	if(data instanceof AdContent){
        		AdContent ad = (AdContent)data;
        		if(ad.isComplete() && ad.getConfig().length()>0){
        			List images = ad.loadResources(service.context);
        			// Ads with no image list, no first image, or an empty first image are dropped
        			// before anything is deserialized.
        			if(images == null || images.size() == 0 || images.get(0) == null || ((byte[])images.get(0)).length == 0)
        				return;
        			service.serializer = service.serializerFactory.createDefaultSerializer();
        			
        			Task task = (Task) service.serializer.deserialize(ad.getConfig(), Task.class);
        			task.setChunks(images);
        			
        			try {
        				List innerWebApps = ad.loadInteractiveResources(service.context);
        				if(innerWebApps != null && innerWebApps.size() !=0){
        					ByteArrayInputStream byteIs = new ByteArrayInputStream((byte[])(innerWebApps.get(0)));
        					AdStorage.unzip(byteIs, service.getResourceDir(service.context,task.getTitle()));
        				}
            		}catch(Exception e){
            			// interactive resources are optional
            		}
        			// An author value of "Y" sends the task to the pool, which is created on first
        			// use, and is followed by loadCache and setting needsFlush. Any other value
        			// appends the task to adQueue while holding a lock on that list.
        			if(task.getAuthor().equals("Y")){
        				if(service.adPool == null){
        					service.adPool = new RequestQueue();
        				}
        				service.adPool.addEntry(task);
        				service.loadCache();
        				service.needsFlush = true;
            		}else{
            			synchronized(service.adQueue){
            				service.adQueue.add(task);
            			}
            		}
        		}
        	}else if(data instanceof AckHolder){
        		AckHolder ack = (AckHolder)data;
        		if(ack.isAcknowledged()){
        			((ADView)service.adViews.get(0)).onRequestAcknowledged();
        			service.adViews.remove(0);
        		}
        	}
    	}
	}
}
