package com.melvifen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Sombra vacía de TabHost.TabSpec, por la misma razón que SombraTabHost. */
@Implements(TabHost.TabSpec.class)
public class SombraTabSpec {
}
