package com.cq.business.prop.jg
