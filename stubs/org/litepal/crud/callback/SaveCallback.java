package org.litepal.crud.callback;

public class SaveCallback {
}
