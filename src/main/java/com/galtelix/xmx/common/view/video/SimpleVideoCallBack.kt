// Stands in for the app's missing SimpleVideoCallBack: GSYVideoPlayer's VideoAllCallBack with every callback
// optional, so a player overrides only the ones it handles.
package com.galtelix.xmx.common.view.video

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

interface SimpleVideoCallBack : VideoAllCallBack
