package com.obdevio.www.bean

/** Posted on EventBus when the user has logged out. */
class LogoutBean
