package com.cq.library.utils

//创建数据类1-4
class Data4<T1,T2,T3,T4>(var first: T1?, var second: T2?, var third: T3?, var fourth: T4?)
