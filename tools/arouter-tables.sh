#!/usr/bin/env bash
# Writes ARouter's route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$user, ARouter$$Group$$<group>,
# ARouter$$Providers$$user), the code arouter-compiler generated in the original build, in its style: one entry for
# each path of common/ARouterPath.kt whose class is in the staged sources (the class named by the path's last
# segment, or the one whose @Route names the path), plus the JSON service at /service/json, and the interceptor table
# (ARouter$$Interceptors$$app) of the classes annotated @Interceptor.
# arouter-compiler itself is not run: it would generate a second copy of the injectors that the sources hold.
# usage: arouter-tables.sh STAGED_DIR OUT_DIR
set -euo pipefail
S=$1 OUT=$2/com/alibaba/android/arouter/routes
rm -rf "$OUT" && mkdir -p "$OUT"
head='package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** Route table ARouter loads at init (written by tools/arouter-tables.sh). */'
meta() { echo "RouteMeta.build(RouteType.$1, $2.class, \"$3\", \"$4\", null, -1, ${5:--2147483648})"; }
# The routes the code opens with LoginNavigationCallback carry @Route(extras = ARouterPath.NEED_LOGIN_EXTRA): logged out,
# LoginInterceptor stops them and the callback opens the login screen. Not /app/IMActivity: the product pages'
# customer service opens it without that callback, logged out too.
login=" /app/AddressActivity /app/AiActivity /app/AppointmentActivity /app/Balance2Activity /app/BalanceTopUpActivity
 /app/InquiryActivity /app/InterrogationActivity /app/InviteActivity /app/MemberActivity /app/OrderActivity
 /app/PrescriptionActivity /app/PuzzlePieceOrderActivity /app/QuickConsultActivity /app/ReleasePostActivity
 /app/ReservationActivity /app/ShopCartActivity "
fqcn() { # staged file -> fully qualified class name
  local f=$1 n; n=$(basename "${f%.*}")
  echo "$(sed -n 's/^package[[:space:]]\+\([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -1).$n"
}
declare -A groups=()
app=""
for path in $(grep -o '"/app/[A-Za-z0-9_]*"' "$S/com/gallarix/user/common/ARouterPath.kt" 2>/dev/null | tr -d '"' | sort -u); do
  f=$(grep -rl --include=*.kt --include=*.java "@Route(path = \"$path\")" "$S" | head -1 || true)
  [ -n "$f" ] || f=$(find "$S" \( -name "${path##*/}.kt" -o -name "${path##*/}.java" \) | head -1)
  [ -n "$f" ] || continue
  c=$(fqcn "$f")
  case "$c" in *Fragment) t=FRAGMENT ;; *) t=ACTIVITY ;; esac
  x=; case "$login" in *" $path"[[:space:]]*) x=com.gallarix.user.common.ARouterPath.NEED_LOGIN_EXTRA ;; esac
  app+="    atlas.put(\"$path\", $(meta $t "$c" "$path" app $x));"$'\n'
done
if [ -n "$app" ]; then
  groups[app]=1
  printf '%s\npublic class ARouter$$Group$$app implements IRouteGroup {\n  @Override\n  public void loadInto(Map<String, RouteMeta> atlas) {\n%s  }\n}\n' "$head" "$app" > "$OUT/ARouter\$\$Group\$\$app.java"
fi
json=$S/com/gallarix/user/arouter/JsonService.kt
prov=""
if [ -f "$json" ]; then
  groups[service]=1
  m=$(meta PROVIDER com.gallarix.user.arouter.JsonService /service/json service)
  printf '%s\npublic class ARouter$$Group$$service implements IRouteGroup {\n  @Override\n  public void loadInto(Map<String, RouteMeta> atlas) {\n    atlas.put("/service/json", %s);\n  }\n}\n' "$head" "$m" > "$OUT/ARouter\$\$Group\$\$service.java"
  prov="    providers.put(\"com.alibaba.android.arouter.facade.service.SerializationService\", $m);"$'\n'
fi
icpt=""
for f in $(grep -rl --include=*.kt --include=*.java '^@Interceptor(priority = ' "$S" || true); do
  icpt+="    interceptors.put($(sed -n 's/^@Interceptor(priority = \([0-9]*\).*/\1/p' "$f"), $(fqcn "$f").class);"$'\n'
done
[ -z "$icpt" ] || printf '%s\npublic class ARouter$$Interceptors$$app implements com.alibaba.android.arouter.facade.template.IInterceptorGroup {\n  @Override\n  public void loadInto(Map<Integer, Class<? extends com.alibaba.android.arouter.facade.template.IInterceptor>> interceptors) {\n%s  }\n}\n' "$head" "$icpt" > "$OUT/ARouter\$\$Interceptors\$\$app.java"
root=""
for g in "${!groups[@]}"; do root+="    routes.put(\"$g\", ARouter\$\$Group\$\$$g.class);"$'\n'; done
printf '%s\npublic class ARouter$$Root$$user implements IRouteRoot {\n  @Override\n  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n%s  }\n}\n' "$head" "$root" > "$OUT/ARouter\$\$Root\$\$user.java"
printf '%s\npublic class ARouter$$Providers$$user implements IProviderGroup {\n  @Override\n  public void loadInto(Map<String, RouteMeta> providers) {\n%s  }\n}\n' "$head" "$prov" > "$OUT/ARouter\$\$Providers\$\$user.java"
echo "arouter-tables: $(printf '%s' "$app" | grep -c atlas || true) app routes ($(printf '%s' "$app" | grep -c NEED_LOGIN || true) need a login), groups: ${!groups[*]}, $(printf '%s' "$icpt" | grep -c put || true) interceptors"
