package com.tencent.rtmp.ui;

public class TXCloudVideoView {
}
