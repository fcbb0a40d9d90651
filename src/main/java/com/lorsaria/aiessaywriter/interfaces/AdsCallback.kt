package com.lorsaria.aiessaywriter.interfaces

typealias AdsCallback = callbacks.AdsCallback
