package com.melvifen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Sombra vacía de TabHost: sustituye a la de Robolectric, que no crea las vistas de las pestañas,
 * para que se ejecute el código real del framework, como en un dispositivo.
 */
@Implements(TabHost.class)
public class SombraTabHost extends ShadowViewGroup {
}
