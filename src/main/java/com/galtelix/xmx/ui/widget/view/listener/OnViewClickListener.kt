package com.galtelix.xmx.ui.widget.view.listener

// Stands in for the project's missing OnViewClickListener: the listener type the Xmx*Popup bases
// accept in setOnViewClickListener. Those setters are empty and nothing implements it, so it
// declares no callback.

interface OnViewClickListener
