// Stand-in for the JDK 8 runtime's internal annotation com.sun.istack.internal.NotNull, which later JDKs and no registry provide.
package com.sun.istack.internal;

public @interface NotNull
{
}
