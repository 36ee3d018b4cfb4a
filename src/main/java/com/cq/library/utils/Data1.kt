package com.cq.library.utils

//创建数据类1-4
class Data1<T>(var value: T?)
