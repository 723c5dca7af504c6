/*
 * Deep-copies an object by writing it through Java serialization and reading it back.
 */
package com.wm.priberix.business.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCloner {

    /**
     * The object and everything it reaches must be Serializable. Any failure returns null. The
     * cast to T is unchecked.
     */
    public static <T> T deepCopy(T t){
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(bos);
            stream.writeObject(t);
            ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream is = new ObjectInputStream(in);
            return (T)is.readObject();
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
