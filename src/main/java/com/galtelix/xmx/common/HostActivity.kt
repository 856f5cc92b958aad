package com.galtelix.xmx.common

// Stands in for the project's missing HostActivity: the activity the full-screen and attach popups
// are built on. Their subclasses pass a plain AppCompatActivity, so it is that type.

import androidx.appcompat.app.AppCompatActivity

typealias HostActivity = AppCompatActivity
