/*
 * Returns the repository's bulletin result directly, running the call on the IO dispatcher without
 * parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//加载公告
suspend fun getBulletin() = withContext(Dispatchers.IO) {
    MineRepository.getBulletin()
}
