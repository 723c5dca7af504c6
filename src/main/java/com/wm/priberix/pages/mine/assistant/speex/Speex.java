/*
 * Gives Java access to a native Speex codec through one shared instance: loading the class loads
 * the "speex" library, getInstance creates the object lazily, and its constructor calls open(4)
 * before any encode, decode or getFrameSize call.
 */
package com.wm.priberix.pages.mine.assistant.speex;

public class Speex {

    static{
        try{
            System.loadLibrary("speex");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private static Speex instance;

    public static Speex getInstance(){
        if(instance==null){
            synchronized (Speex.class){
                if(instance==null)
                    instance=new Speex();
            }
        }
        return instance;
    }

    private Speex(){
        init();
    }

    private void init(){
        open(4);
    }


    public native int open(int compression);

    public native int getFrameSize();

    public native int decode(byte encoded[], short lin[], int size);

    public native int encode(short lin[], int offset, byte encoded[], int size);

    public native void close();


}
