package com.bravator.sdk.xml;

public interface XmlSerializer {
    
    /**
     * Deserializes xml to object.
     */
    Object deserialize(String xml, Class clazz);

    /**
     * Serializes object to xml.
     */
    String serialize(Object source);

    void registerAlias(String alias, Class clazz);
}
