package org.litepal.tablemanager.callback;

public class DatabaseListener {
}
