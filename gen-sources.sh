#!/usr/bin/env bash
# Run by Maven in generate-sources, as Android's build would: unpacks the AARs that
# maven-dependency-plugin copied to target/aar (their classes into target/classes, where
# compile and tests see them), makes R with aapt over the app's and the AARs' resources, and
# BuildConfig with BUILD_TYPE $1; both are compiled into target/classes.
set -e
t=target
mkdir -p $t/gen $t/classes $t/aar-x
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
cat > $t/gen/BuildConfig.java <<JAVA
package com.cg.android.birthdaycountdown;
public final class BuildConfig { public static final String BUILD_TYPE = "$1"; }
JAVA
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
