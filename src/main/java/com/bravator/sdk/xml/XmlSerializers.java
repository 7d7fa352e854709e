/*
 * Factory for configured XmlSerializer instances. createDefaultSerializer registers class element
 * names, a root class for 'File', and field element names. createAdvertisementSerializer adds one
 * more class alias on top of that. createSerializer returns an instance with no aliases.
 */
package com.bravator.sdk.xml;

import com.bravator.sdk.model.BaseModel;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.ad.model.Content;
import com.bravator.sdk.ad.model.Creative;
import com.bravator.sdk.ad.model.Message;
import com.bravator.sdk.ad.model.Placement;
import com.bravator.sdk.ad.model.Target;

public final class XmlSerializers 
{
	/**
	 * Created lazily by getInstance; the synchronized method keeps concurrent first calls from
	 * building two instances.
	 */
	private static XmlSerializers instance = null;

	public synchronized static XmlSerializers getInstance() {
		if (instance==null) {
			instance = new XmlSerializers();
		}
		return instance;
	}
	
    /**
     * Creates XmlSerializer
     * 
     * @return XmlSerializer
     */
    public static XmlSerializer createSerializer() {
        XmlSerializerImpl result = new XmlSerializerImpl();
        // XmlWriter passes this flag on as the root element's emit-nulls setting.
        result.setPrettyPrint(false);
        return result;
    }
    
    /**
     * Creates XmlSerializer for AdvertisementProperties
     * 
     * @return XmlSerializer
     */
    public static XmlSerializer createAdvertisementSerializer() {
        XmlSerializer result = createDefaultSerializer();
        // Maps the element name 'AdvertisementProperties' to Task in the context's class-alias
        // map.
        result.registerAlias("AdvertisementProperties", Task.class);
        return result;
    }
    
    public static XmlSerializer createDefaultSerializer() {
    	XmlSerializerImpl result = new XmlSerializerImpl();
        result.setPrettyPrint(true);
        
        // element names for classes
        result.addAlias(BaseModel.class, "File");
        // A Message serialized without an explicit element name opens as content instead of its
        // simple class name.
        result.addAlias(Message.class, "content");

        // class created for the root element
        result.registerAlias("File", BaseModel.class);

        // element names for fields
        result.addFieldAlias(BaseModel.class, "File", "File");
        
        // If Creative's target string is written as a simple field, ObjectElement capitalizes its
        // name to 'Target', and this alias renames the element back to target.
        result.addFieldAlias(Creative.class, "Target", "target");
        result.addFieldAlias(Creative.class, "content", "content");
        result.addFieldAlias(Content.class, "Content", "content");
        // Keys use the capitalized field name, so a field named title is looked up as 'Title'.
        result.addFieldAlias(Message.class, "Title", "title");
        result.addFieldAlias(Message.class, "Body", "body");
        result.addFieldAlias(Target.class, "Target", "target");
        result.addFieldAlias(Placement.class, "Target", "target");
        
        return result;
    }
}
