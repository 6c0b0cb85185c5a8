package com.gallarix.user.model

/** An entry of ExpertActivity's sort list (the list is kept, nothing reads an entry's fields). */
class SearchBean
