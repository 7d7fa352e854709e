package com.bravator.sdk.ads;

import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.action.ByteUtils;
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
	private AdsService manager;
	AdObserver(AdsService manager){
		this.manager = manager;
	}
	@Override
	public final void update(Observable observable, Object data){
		ByteUtils.warmUp();
        if(observable instanceof AdManager){
        	if(data instanceof AdContent){
        		AdContent resourceEntry = (AdContent)data;
        		if(resourceEntry.isComplete() && resourceEntry.getConfig().length()>0){
        			List images = resourceEntry.loadResources(manager.context);
        			if(images == null || images.size() == 0 || images.get(0) == null || ((byte[])images.get(0)).length == 0)
        				return;
        			manager.serializer = manager.serializerFactory.createDefaultSerializer();
        			
        			Task task = (Task) manager.serializer.deserialize(resourceEntry.getConfig(), Task.class);
        			task.setChunks(images);
        			
        			try {
        				List innerWebApps = resourceEntry.loadInteractiveResources(manager.context);
        				if(innerWebApps != null && innerWebApps.size() !=0){
        					ByteArrayInputStream byteIs = new ByteArrayInputStream((byte[])(innerWebApps.get(0)));
        					AdStorage.unzip(byteIs, manager.getResourceDir(manager.context,task.getTitle()));
        				}
            		}catch(Exception e){
            			// interactive resources are optional
            		}
        			String message = "AdID:"+task.getTitle()+" Type:"+task.getSummary()+"  ActionType:"+task.getContext().getActionType()+"  offline:"+task.getAuthor()+"  ImageList count:"+resourceEntry.loadResources(manager.context).size();
        			ByteUtils.init();
        			if(task.getAuthor().equals("Y")){
        				if(manager.adPool == null){
        					manager.adPool = new RequestQueue();
        				}
        				manager.adPool.addEntry(task);
        				manager.loadCache();
        				manager.needsFlush = true;
            		}else{
            			synchronized(manager.adQueue){
            				manager.adQueue.add(task);
            				new StringBuilder("add ad:").append(task.getTitle());
            				ByteUtils.release();
            			}
            		}
        		}
        	}else if(data instanceof AckHolder){
        		AckHolder request = (AckHolder)data;
        		if(request.isAcknowledged()){
        			ByteUtils.init();
        			((ADView)manager.adViews.get(0)).onRequestAcknowledged();
        			manager.adViews.remove(0);
        		}
        	}
    	}
	}
}
