package com.cq.game.natives.gdt2.utils
