package app.base.media

// Stands in for the app's missing picker cache: clear() deletes the files PictureSelector left in its
// cache directories (compressed and cropped copies) once a picking screen is gone.

import com.galtelix.xmx.core.app.AppContextHolder
import com.luck.picture.lib.tools.PictureFileUtils

object MediaSelectCache {

    @JvmStatic
    fun clear() {
        PictureFileUtils.deleteAllCacheDirFile(AppContextHolder.instance().getAppContext())
    }
}
