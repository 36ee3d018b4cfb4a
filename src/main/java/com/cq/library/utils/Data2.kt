package com.cq.library.utils

//创建数据类1-4
class Data2<T1,T2>(var first: T1?, var second: T2?)
