/*
 * Creates a new object of the given class by reflection through its no-argument constructor, one
 * per create call.
 */
package com.wm.priberix.pages.photo.pictureselector.view.longimage;

public class InstanceFactory<T> implements Factory<T> {
    private Class<? extends T> clazz;

    public InstanceFactory(Class<? extends T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return clazz.newInstance();
    }
}
