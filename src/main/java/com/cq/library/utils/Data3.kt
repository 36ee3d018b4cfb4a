package com.cq.library.utils

//创建数据类1-4
class Data3<T1,T2,T3>(var first: T1?, var second: T2?, var third: T3?)
