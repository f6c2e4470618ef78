/*
 * Wraps every method annotated with NeedLogin and runs it only when the user cache reports a
 * binding. Otherwise the method is skipped, null is returned and the login screen opens. It opens
 * from the calling Activity, from a Fragment's host activity with a slide transition, or from the
 * application context. The annotation's finishActivity flag decides whether the calling activity
 * closes afterwards.
 */
package cn.zalvelio.www.ezonrunning.aspect;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.EZLog;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class LoginAspect {
    private static final String POINTCUT_METHOD =
            "execution(@cn.zalvelio.www.ezonrunning.aspect.NeedLogin * *(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithNeedLogin() {}

    private static String buildLogMessage(StringBuilder className, String methodName, long duration) {
        className.append("Gintonic");
        className.append(" --> ");
        className.append(methodName);
        className.append(" --> ");
        className.append("[");
        className.append(duration);
        className.append("ms");
        className.append("]");

        return className.toString();
    }

    @Around("methodAnnotatedWithNeedLogin()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // Stays null whenever the user is not bound, so a blocked call returns null to its caller.
        Object result = null;
        boolean finishActivity = false;
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String className = signature.getDeclaringType().getSimpleName();
        String methodName = signature.getName();
        // The annotation is read by reflection here, which works because NeedLogin is kept at
        // runtime.
        Method currentMethod = signature.getMethod();
        EZLog.d("LoginAspect","className:"+className+"\n"+"methodName:"+methodName+"\n"+"method :"+ currentMethod);

        if(currentMethod != null) {
            NeedLogin innerLogin = currentMethod.getAnnotation(NeedLogin.class);
            EZLog.d("LoginAspect","needLogin :"+ innerLogin);
            if(innerLogin != null) {
                finishActivity = innerLogin.finishActivity();
            }
        }
        // This is the only check. With a binding the original method runs, and its return value or
        // exception passes through unchanged.
        if(UserCacheManager.getInstance().hasAnyBinding()) {
            result = joinPoint.proceed();
        } else {
            // getThis is the object running the method. For a static method it is null, fails both
            // instanceof tests and falls to the application-context branch.
            if (joinPoint.getThis() instanceof Activity) {
                Activity activity = (Activity) joinPoint.getThis();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                if(finishActivity) {
                    activity.finish();
                }
            } else if (joinPoint.getThis() instanceof Fragment) {
                Fragment fragment = (Fragment) joinPoint.getThis();
                Activity activity = fragment.getActivity();
                // A fragment that is not attached has no activity. The call is then dropped
                // without opening login.
                if (activity == null){
                    return result;
                }

                activity.startActivity(new Intent(activity, LoginActivity.class));

                activity.overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);

                if(finishActivity) {
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(EzonRunningApplication.getSharedApplication(), LoginActivity.class);
                // Starting an activity from the application context rather than an Activity
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EzonRunningApplication.getSharedApplication().startActivity(intent);
            }
        }

        return result;
    }
}
