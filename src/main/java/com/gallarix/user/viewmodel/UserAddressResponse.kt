/*
 * Returns the repository's address response directly, without switching dispatcher or parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.UserRepository

/**
 * 获取收货地址
 */
suspend fun getUserAddressResponse(): HttpResponse? {
    return UserRepository.getUserAddress()
}
