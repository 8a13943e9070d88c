package es.zensavia.transport.online;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.util.stream.Collector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class b
{
	private static StringBuilder site$47(Object builder, Object value)
	{
		Linkage$ h = Linkage$.cells.get(48);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), "");
				h = Linkage$.keep(48, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(48, null, cause);
			}
		}
		try
		{
			StringBuilder result = (StringBuilder)((CallSite)h.get()).getTarget().invokeExact(builder, value);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$48(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(49);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(49, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(49, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$49(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(50);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(50, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(50, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$50(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(51);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(51, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(51, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$51(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(52);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(52, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(52, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$52(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(53);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(53, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(53, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$53(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(54);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(54, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(54, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$54(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(55);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(55, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(55, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static Collector site$55()
	{
		Linkage$ h = Linkage$.cells.get(56);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), "");
				h = Linkage$.keep(56, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(56, null, cause);
			}
		}
		try
		{
			Collector result = (Collector)((CallSite)h.get()).getTarget().invokeExact();
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static void site$56(Object o1, Object o2)
	{
		Linkage$ h = Linkage$.cells.get(57);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), "");
				h = Linkage$.keep(57, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(57, null, cause);
			}
		}
		try
		{
			((CallSite)h.get()).getTarget().invokeExact(o1, o2);
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static Boolean site$57(boolean flag)
	{
		Linkage$ h = Linkage$.cells.get(58);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), "");
				h = Linkage$.keep(58, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(58, null, cause);
			}
		}
		try
		{
			Boolean result = (Boolean)((CallSite)h.get()).getTarget().invokeExact(flag);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static Marshaller site$58(Object context)
	{
		Linkage$ h = Linkage$.cells.get(59);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), "");
				h = Linkage$.keep(59, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(59, null, cause);
			}
		}
		try
		{
			Marshaller result = (Marshaller)((CallSite)h.get()).getTarget().invokeExact(context);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static JAXBContext site$59(Class[] types)
	{
		Linkage$ h = Linkage$.cells.get(60);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), "");
				h = Linkage$.keep(60, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(60, null, cause);
			}
		}
		try
		{
			JAXBContext result = (JAXBContext)((CallSite)h.get()).getTarget().invokeExact(types);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static Boolean site$60(boolean flag)
	{
		Linkage$ h = Linkage$.cells.get(61);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), "");
				h = Linkage$.keep(61, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(61, null, cause);
			}
		}
		try
		{
			Boolean result = (Boolean)((CallSite)h.get()).getTarget().invokeExact(flag);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

	private static String site$61(Object value)
	{
		Linkage$ h = Linkage$.cells.get(62);
		if (h == null)
		{
			try
			{
				CallSite site = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), "");
				h = Linkage$.keep(62, site, null);
			}
			catch (LinkageError cause)
			{
				h = Linkage$.keep(62, null, cause);
			}
		}
		try
		{
			String result = (String)((CallSite)h.get()).getTarget().invokeExact(value);
			return result;
		}
		catch (Throwable t)
		{
			throw Linkage$.pass(t);
		}
	}

}
