package es.zensavia.transport.online;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.stream.Collector;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class b
{
  // Each site$N links its call site on first use, caches it (or the linkage error) in its
  // cell, and then invokes the cached target.
  private static void site$16(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(17);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(17, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(17, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$17(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(18);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(18, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(18, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$18(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(19);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(19, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(19, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$19(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(20);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(20, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(20, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$20(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(21);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(21, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(21, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$21(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(22);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(22, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(22, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static Collector site$22()
  {
    Linkage$ linked = Linkage$.cells.get(23);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(23, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(23, null, error);
      }
    }
    try
    {
      return (Collector)((CallSite)linked.get()).getTarget().invokeExact();
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$13()
  {
    Class<?>[] parameters = {};
    return MethodType.methodType(Collector.class, parameters);
  }
  
  private static IntStream site$23(int first, int second)
  {
    Linkage$ linked = Linkage$.cells.get(24);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(24, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(24, null, error);
      }
    }
    try
    {
      return (IntStream)((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$14()
  {
    Class<?>[] parameters = {int.class, int.class};
    return MethodType.methodType(IntStream.class, parameters);
  }
  
  private static IntStream site$24(int first, int second)
  {
    Linkage$ linked = Linkage$.cells.get(25);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(25, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(25, null, error);
      }
    }
    try
    {
      return (IntStream)((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$25(Object first, Object second)
  {
    Linkage$ linked = Linkage$.cells.get(26);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(26, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(26, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(first, second);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static Boolean site$26(boolean value)
  {
    Linkage$ linked = Linkage$.cells.get(27);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(27, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(27, null, error);
      }
    }
    try
    {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$15()
  {
    Class<?>[] parameters = {boolean.class};
    return MethodType.methodType(Boolean.class, parameters);
  }
  
  private static Marshaller site$27(Object value)
  {
    Linkage$ linked = Linkage$.cells.get(28);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(28, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(28, null, error);
      }
    }
    try
    {
      return (Marshaller)((CallSite)linked.get()).getTarget().invokeExact(value);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$16()
  {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(Marshaller.class, parameters);
  }
  
  private static JAXBContext site$28(Class[] classes)
  {
    Linkage$ linked = Linkage$.cells.get(29);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(29, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(29, null, error);
      }
    }
    try
    {
      return (JAXBContext)((CallSite)linked.get()).getTarget().invokeExact(classes);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$17()
  {
    Class<?>[] parameters = {Class[].class};
    return MethodType.methodType(JAXBContext.class, parameters);
  }
  
  private static Boolean site$29(boolean value)
  {
    Linkage$ linked = Linkage$.cells.get(30);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(30, null, error);
      }
    }
    try
    {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static String site$30(Object value)
  {
    Linkage$ linked = Linkage$.cells.get(31);
    if (linked == null) {
      try
      {
        linked = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = Linkage$.keep(31, null, error);
      }
    }
    try
    {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(value);
    }
    catch (Throwable thrown)
    {
      throw Linkage$.pass(thrown);
    }
  }
}
