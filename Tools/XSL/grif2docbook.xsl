<?xml version="1.0" encoding="UTF-8"?>
<!-- Report of a document: its XML4XSL export (what the DocBook export hands it) as a DocBook 5
     article listing its general information, its pages and, by type, its elements with their
     properties. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="http://docbook.org/ns/docbook">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/export">
    <article version="5.0" xml:lang="{@lang}">
      <info>
        <title>
          <xsl:value-of select="gen/@name"/>
          <xsl:if test="string(gen/@name) = ''"><xsl:value-of select="gen/@file"/></xsl:if>
        </title>
        <xsl:if test="string(gen/@name) != '' and string(gen/@file) != ''"><subtitle><xsl:value-of select="gen/@file"/></subtitle></xsl:if>
        <xsl:if test="string(gen/@aut) != ''">
          <author><personname><xsl:value-of select="gen/@aut"/></personname></author>
        </xsl:if>
        <date><xsl:value-of select="@date"/></date>
        <xsl:if test="string(gen/@vers) != ''"><releaseinfo><xsl:value-of select="gen/@vers"/></releaseinfo></xsl:if>
        <xsl:if test="normalize-space(gen) != ''"><abstract><para><xsl:value-of select="gen"/></para></abstract></xsl:if>
      </info>
      <section>
        <title>Pages</title>
        <xsl:choose>
          <xsl:when test="pages/page"><itemizedlist><xsl:apply-templates select="pages/page"/></itemizedlist></xsl:when>
          <xsl:otherwise><para>No drawing</para></xsl:otherwise>
        </xsl:choose>
      </section>
      <xsl:apply-templates select="datatable"/>
    </article>
  </xsl:template>

  <xsl:template match="page">
    <listitem>
      <para>Page <xsl:value-of select="@idx + 1"/> (<xsl:value-of select="@type"/>)</para>
      <xsl:apply-templates select="@imggrp | tool/@imggrp | courbes/courbes-displayed/@img"/>
    </listitem>
  </xsl:template>

  <xsl:template match="@imggrp | @img">
    <mediaobject><imageobject><imagedata fileref="{.}"/></imageobject></mediaobject>
  </xsl:template>

  <xsl:template match="datatable">
    <section>
      <title>Elements of type <xsl:value-of select="@type"/></title>
      <xsl:for-each select="data">
        <table>
          <title>
            <xsl:value-of select="prop[@key = 'Name']/@val"/>
            <xsl:if test="string(prop[@key = 'Name']/@val) = ''">ID <xsl:value-of select="prop[@key = 'ID']/@val"/></xsl:if>
          </title>
          <tgroup cols="2">
            <thead><row><entry>Property</entry><entry>Value</entry></row></thead>
            <tbody>
              <xsl:for-each select="prop">
                <xsl:sort select="@key"/>
                <row><entry><xsl:value-of select="@key"/></entry><entry><xsl:value-of select="@val"/></entry></row>
              </xsl:for-each>
            </tbody>
          </tgroup>
        </table>
      </xsl:for-each>
    </section>
  </xsl:template>
</xsl:stylesheet>
