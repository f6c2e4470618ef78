/*
 * Maps the int from source.b() to a new object wrapping that source, using two separate tables.
 * Both give the same classes for 1 to 11 and 20; only a covers 0, 12, 100, 101 and the whole 2000
 * to 2015 range, and only b covers 2016. Each returns null for any value it doesn't list.
 */
package com.vivo.push.c;

public final class af {
    public static com.vivo.push.l a(com.vivo.push.o source) {
        int type = source.b();
        // 20, 100 and 101 are tested before the switch, and each gets its own class.
        if (type != 20) {
            if (type != 100) {
                if (type != 101) {
                    switch (type) {
                        // 0 breaks out of the switch and falls through to the shared return of new
                        // ag below.
                        case 0:
                            break;
                        case 1:
                            return new z(source);
                        case 2:
                            return new h(source);
                        case 3:
                            return new p(source);
                        case 4:
                            return new r(source);
                        case 5:
                            return new u(source);
                        case 6:
                            return new w(source);
                        case 7:
                            return new n(source);
                        case 8:
                            return new l(source);
                        case 9:
                            return new g(source);
                        case 10:
                            return new d_2(source);
                        case 11:
                            return new ac(source);
                        case 12:
                            return new f_2(source);
                        default:
                            // Only values outside 0 to 12 reach this second switch.
                            switch (type) {
                                case 2000:
                                case 2001:
                                case 2002:
                                case 2003:
                                case 2004:
                                case 2005:
                                case 2008:
                                case 2009:
                                case 2010:
                                case 2011:
                                case 2012:
                                case 2013:
                                case 2014:
                                case 2015:
                                    // These fourteen values also break out and end at new ag, the
                                    // same as 0.
                                    break;
                                case 2006:
                                    return new a_2(source);
                                case 2007:
                                    return new ah(source);
                                default:
                                    // Anything else, such as 13 or 2016, yields null here.
                                    return null;
                            }
                    }
                    return new ag(source);
                }
                return new c_2(source);
            }
            return new b_2(source);
        }
        return new ae(source);
    }

    public static y b(com.vivo.push.o source) {
        // 0, 12, 100, 101 and the 2000 to 2015 range return null in this method.
        switch (source.b()) {
            case 1:
                return new z(source);
            case 2:
                return new h(source);
            case 3:
                return new p(source);
            case 4:
                return new r(source);
            case 5:
                return new u(source);
            case 6:
                return new w(source);
            case 7:
                return new n(source);
            case 8:
                return new l(source);
            case 9:
                return new g(source);
            case 10:
                return new d_2(source);
            case 11:
                return new ac(source);
            case 20:
                return new ae(source);
            case 2016:
                return new k(source);
            default:
                return null;
        }
    }
}
