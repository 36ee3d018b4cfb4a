package com.cq.business.treasure2.dialog
