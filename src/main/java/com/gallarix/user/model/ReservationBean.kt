package com.gallarix.user.model

/**
 * What ReservationDialog shows: status 0 check-in, 1 cancel booking, 2 cancel check-in, 3 queue.
 * person and time_minute come from /api/v1.0/ask/guahao/get_queue.
 */
class ReservationBean {
    var id: String = ""
    var status: Int = 0
    var person: Int = 0
    var time_minute: Int = 0
}
