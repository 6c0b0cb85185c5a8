/*
 * Groups banner strings, doctors and products around one required Hospital, with the lists
 * defaulting to empty ArrayLists rather than null.
 */
package com.gallarix.user.model

import java.util.ArrayList

data class HospitalDetailsBean(
    var banner: ArrayList<String> = arrayListOf(),
    var doctors: ArrayList<Doctor> = arrayListOf(),
    var hospital: Hospital,
    var hospital_product: ArrayList<Product> = arrayListOf()
)
