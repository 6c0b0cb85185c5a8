/*
 * Uploads an image by path and type through ImageFileRepository on the IO dispatcher inside a
 * coroutine, then gives the response's data string to the callback.
 */
package com.gallarix.user.viewmodel

import com.jy.common.base.BaseViewModel
import com.gallarix.user.repository.ImageFileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageFileViewModel : BaseViewModel() {
    fun UploadImgFile(
        path: String,
        type: String,
        function: (String?) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                    ImageFileRepository.UploadImgFile(path,type)
            }
            // The callback is skipped when the response is null.
            if (response != null){
                function.invoke(response!!.data)
            }
        }
    }
}
